/*
 * Extends SparseIntArray so that get(key) returns -1 for a missing key instead of 0, and adds
 * removeKey as another name for delete.
 */
package util.sparse;

import android.util.SparseIntArray;

public class SparseIntMap extends SparseIntArray {

	public void removeKey(int key) {
		super.delete(key);
	}

	@Override
	public int get(int key) {
		return super.get(key, -1);
	}

	@Override
	public int get(int key, int valueIfKeyNotFound) {
		return super.get(key, valueIfKeyNotFound);
	}

}

/*
 * Subclass of SparseArray that adds nothing to it.
 */
package util.sparse;

import android.util.SparseArray;

public class SparseObjectArray<E> extends SparseArray<E> {

}

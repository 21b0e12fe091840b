/*
 * Data record that fills itself from a stream and returns itself.
 */
package game.item;

import java.io.DataInputStream;
import com.badlogic.gdx.utils.Disposable;

public interface Readable extends Disposable {
	Readable read(DataInputStream dis)throws Exception;
}

/*
 * Contract for engine fonts: sizing, scaling, text width and line height, plus disposal.
 */
package app.engine2;

import com.badlogic.gdx.utils.Disposable;

public interface Font extends Disposable {

	void setOrigin(float x, float y);

	void setSize(int fontSize);

	void setScale(float x, float y);

	int measureWidth(CharSequence value);

	int getHeight();

	int getWidth();

}

package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.addin.ManagedComponent;
import app.engine.GameEngine;
import app.engine2.Graphics;
import app.engine2.Image;
import app.engine2.ResourceUtil;
import app.message.Message2;
import app.tips.TipsManager;
import app.uiupdate.UiUpdateNotifier;

import sprite.SpriteHelper;

import ui.control.MouseState;
import ui.control.Widget;

/**
 * The UI addin (slot 2): makes forms from the game's UI form file, draws the shown forms each
 * frame and sends touches, in virtual coordinates, to the form and the control under them.
 *
 * The UI form file (named by ResourceUtil.appendSuffixTag) is read with DataInputStream: a short
 * count of forms, then for each form its key (UTF), x, y, width, height (shorts), colour (int)
 * and a short count of controls; for each control its kind (byte: 0 Label, 1 ImageBox,
 * 2 ProgressBar, 3 TextArea), name (UTF), x, y, width, height (shorts, from the form's corner),
 * colour and second colour (ints: a progress bar's back colour), text (UTF) and image (UTF, the
 * image file's name for ResourceUtil.appendClassName, empty for none).
 */
public class UiManager extends ManagedComponent {

	private static UiManager instance;

	private final ArrayList<Form> forms = new ArrayList<Form>();
	private final HashMap<Integer, Form> pressedForms = new HashMap<Integer, Form>();
	private final HashMap<Integer, Widget> pressedControls = new HashMap<Integer, Widget>();
	private final MouseState mouse = new MouseState();
	private final HashMap<String, Image> images = new HashMap<String, Image>();
	private byte[] formFile;
	private UiUpdateNotifier notifier;
	private GameEngine engine;

	public UiManager() {
		instance = this;
	}

	public static UiManager getInstance() {
		return instance;
	}

	@Override
	public void init(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}

	/** The notifier whose bound widgets follow their actors each frame. */
	public void setUpdateNotifier(UiUpdateNotifier notifier) {
		this.notifier = notifier;
	}

	/**
	 * A new form made from the definition of that key in the UI form file, or null when the file
	 * has none.
	 */
	public Form createDialog(String formKey) {
		try {
			if (formFile == null) {
				formFile = ResourceUtil.readAssetBytes(ResourceUtil.appendSuffixTag(new StringBuilder()).toString());
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(formFile));
			for (int i = in.readShort(); i > 0; i--) {
				String key = in.readUTF();
				Form form = new Form(in.readShort(), in.readShort(), in.readShort(), in.readShort());
				form.setColor(in.readInt());
				for (int j = in.readShort(); j > 0; j--) {
					Widget c = readControl(in);
					if (key.equals(formKey)) {
						form.add(c);
					}
				}
				if (key.equals(formKey)) {
					return form;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void show(Form form) {
		if (!forms.contains(form)) {
			// the game form lies under every form the game shows
			forms.add(engine != null && form == engine.getGameForm() ? 0 : forms.size(), form);
		}
	}

	void hide(Form form) {
		forms.remove(form);
	}

	boolean isShown(Form form) {
		return forms.contains(form);
	}

	/**
	 * Updates the bound widgets, draws the shown forms from the first shown to the last, then the
	 * tips over them.
	 */
	public void render(Graphics g, boolean flag) {
		if (notifier != null) {
			notifier.update();
		}
		for (Form f : forms.toArray(new Form[forms.size()])) {
			f.paint(g);
		}
		TipsManager.getInstance().paint(g);
	}

	/**
	 * A touch in virtual coordinates: type 0 down, 1 up, 2 drag (x2, y2 the move), 6 a rectangle
	 * from x, y to x2, y2. It goes down the shown forms under x, y from the topmost until one takes
	 * it: its mouse listener hears it (and with consumeMouse keeps it), or, for a down, one of its
	 * controls takes it. The drag and the up of a pointer go to the form and the control that took
	 * its down, even off them.
	 */
	public void dispatchTouch(int type, int x, int y, int x2, int y2, int pointer) {
		mouse.update(x, y, x2, y2, type);
		mouse.setInClient(true);
		Integer key = Integer.valueOf(pointer);
		Form pressed = pressedForms.get(key);
		if ((type == 1 || type == 2) && pressed != null) {
			Widget control = pressedControls.get(key);
			if (type == 1) {
				pressedForms.remove(key);
				pressedControls.remove(key);
			}
			if (pressed.mouseListener != null) {
				pressed.mouseListener.handle(mouse);
				if (pressed.consumeMouse) {
					return;
				}
			}
			if (control != null) {
				mouse.setInClient(control.contains(x, y));
				if (type == 1) {
					control.fireMouseUp(mouse);
				} else {
					control.fireMouseDrag(mouse);
				}
			}
			return;
		}
		for (int i = forms.size() - 1; i >= 0; i--) {
			Form f = forms.get(i);
			if (!f.isVisible() || !f.contains(x, y)) {
				continue;
			}
			if (f.mouseListener != null) {
				f.mouseListener.handle(mouse);
			}
			Widget control = type != 0 || (f.mouseListener != null && f.consumeMouse) ? null : f.press(mouse);
			if (f.mouseListener != null || control != null) {
				if (type == 0) {
					pressedForms.put(key, f);
					if (control != null) {
						pressedControls.put(key, control);
					}
				}
				return;
			}
		}
	}

	/** Raises the reset event of every shown form. */
	public void refresh() {
		for (Form f : forms.toArray(new Form[forms.size()])) {
			f.reset();
		}
	}

	@Override
	public void dispose() {
		forms.clear();
		pressedForms.clear();
		pressedControls.clear();
		for (Image i : images.values()) {
			if (i != null) {
				i.dispose();
			}
		}
		images.clear();
		formFile = null;
		notifier = null;
		if (instance == this) {
			instance = null;
		}
	}

	private Widget readControl(DataInputStream in) throws Exception {
		byte kind = in.readByte();
		String name = in.readUTF();
		int x = in.readShort(), y = in.readShort(), w = in.readShort(), h = in.readShort();
		int color = in.readInt(), color2 = in.readInt();
		String text = in.readUTF();
		String image = in.readUTF();
		Widget c;
		switch (kind) {
		case 0:
			c = new Label(x, y, w, h, text);
			break;
		case 1:
			c = new ImageBox(x, y, w, h, loadImage(image));
			break;
		case 2:
			c = new ProgressBar(x, y, w, h, color, color2);
			break;
		default:
			c = new TextArea(x, y, w, h, text);
			break;
		}
		c.setName(name);
		c.setColor(color);
		return c;
	}

	/** The image of that name, read once; null for an empty name or a missing file. */
	private Image loadImage(String name) {
		if (name.length() == 0) {
			return null;
		}
		if (!images.containsKey(name)) {
			images.put(name, SpriteHelper.loadImage(ResourceUtil.appendClassName(new StringBuilder(), name).toString()));
		}
		return images.get(name);
	}
}

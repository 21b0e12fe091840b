package app.scene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.actor.Role;
import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.RecordStore;
import game.item.Readable;
import game.item.SystemVariableData;

/**
 * Saves and loads a record through RecordStore: the record file is the slot, or the record id
 * when the slot is -1; key is the record suffix. A record holds the scene id, the player's x, y
 * and facing, then every variable's value. Loading under the game archive record id takes the
 * scene, the player and the variables; under the super-variable record id the super variables.
 */
public class SaveManager {
	private SceneManager manager;
	private int sceneId = -1;

	public SaveManager(SceneManager manager) {
		this.manager = manager;
	}

	/** The scene of the archive loaded last. */
	public int getSceneId() {
		return sceneId;
	}

	public boolean save(int recordId, int slot, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			ActorRegistry scene = manager.getCurrentScene();
			Role player = ActorRegistry.getPlayer();
			out.writeInt(scene != null ? scene.getSceneId() : -1);
			out.writeShort(player != null ? player.x : 0);
			out.writeShort(player != null ? player.y : 0);
			out.writeByte(player != null ? player.facing : 0);
			Readable[] variables = variables();
			out.writeShort(variables.length);
			for (Readable v : variables) {
				out.writeInt(((SystemVariableData) v).getValue());
			}
			out.close();
			RecordStore.getInstance(key).writeRecord(slot < 0 ? recordId : slot, bytes.toByteArray(), 0, bytes.size());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * False when the record file does not exist or cannot be read.
	 */
	public boolean load(int recordId, int slot, String key) {
		try {
			byte[] data = RecordStore.getInstance(key).readRecord(slot < 0 ? recordId : slot);
			if (data == null) {
				return false;
			}
			GameEngine engine = Engine.getInstance();
			boolean archive = recordId == engine.getGameArchiveRecordID();
			boolean superRecord = recordId == engine.getSuperSystemVariatesRecordID();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			int savedScene = in.readInt();
			short x = in.readShort(), y = in.readShort();
			byte facing = in.readByte();
			if (archive) {
				sceneId = savedScene;
				ActorRegistry.setSavedStart(x, y, facing);
			}
			Readable[] variables = variables();
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				int value = in.readInt();
				if (i < variables.length) {
					SystemVariableData v = (SystemVariableData) variables[i];
					if (v.getScope() == SystemVariableData.SCOPE_SUPER ? superRecord : archive) {
						v.setValue(value);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static Readable[] variables() {
		Readable[] variables = Engine.getInstance().getGameDataAddin().getVariableDatas();
		return variables != null ? variables : new Readable[0];
	}
}

package sample;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.engine2.ResourceUtil;

/**
 * Writes scene 0's action groups (ScriptRunner.loadGroups, conditions and steps by CommandSet's
 * ids) and its rule file (ScriptLibrary.loadRules, matchers and rules by DefaultLibraryFactory's
 * ids). Each piece below returns its bytes in the layout its class loads.
 */
public final class ScriptWriter {
	/** The actor the sample's action groups act on, and the state type of an actor attribute. */
	public static final int ACTOR = 11, ATTRIBUTE = 5;
	/** The block kinds of RuleBlock. */
	public static final int ALWAYS = 0, ELSE = 1, IF = 2, ELIF = 3, ALWAYS_GO = 4, ELSE_GO = 5;

	public static void write(File dir) throws IOException {
		// Attribute 20 counts, 21 is set after a wait of 100 ms, 22 counts the limited runs,
		// 23 the group's end (logic 2), 24 what comes after that end (never).
		groups(dir, 0, new byte[][] {
				entry(0, 0, 0, -1, all(is(ACTOR, 20, 0, 0), is(ACTOR, 21, 0, 0)), all(set(ACTOR, 20, 0, 1), waitMs(100), set(ACTOR, 21, 0, 1))),
				entry(0, 1, 0, -1, all(is(ACTOR, 20, 0, 1)), all(set(ACTOR, 20, 0, 2))),
				entry(1, 0, 0, 2, all(is(ACTOR, 20, 0, 7), is(ACTOR, 21, 0, 1)), all(set(ACTOR, 22, 1, 1))),
				entry(0, 2, 0, -1, all(is(ACTOR, 21, 0, 1)), all(set(ACTOR, 23, 1, 1))),
				entry(0, 0, 0, -1, all(), all(set(ACTOR, 24, 1, 1))) });
		// Run on every actor of scene 0: attribute 10 is its type; 40..48 mark the blocks taken.
		rules(dir, 0, block(ALWAYS, 0, 0, all(attr(-1, 10, 0, 2)), all(setAttr(-1, 40, 0, 1))),
				block(ELSE, 0, 1, all(attr(-1, 10, 0, 1), attr(-1, 10, 0, 0)), all(setAttr(-1, 41, 0, 1))),
				block(IF, 0, 0, all(attr(-1, 10, 0, 0)), all(setAttr(-1, 42, 0, 1))),
				block(ELIF, 0, 1, all(attr(-1, 10, 0, 1)), all(setAttr(-1, 43, 0, 1))),
				block(ALWAYS_GO, 6, 0, all(attr(-1, 10, 0, 2)), all(setAttr(-1, 44, 0, 1))),
				block(ALWAYS, 0, 0, all(), all(setAttr(-1, 45, 0, 1))),
				block(ELSE_GO, 8, 0, all(pair(-1, 1, 40, 3)), all(setAttr(1, 46, 0, 7))),
				block(ALWAYS, 0, 0, all(), all(setAttr(-1, 47, 0, 1))),
				block(ALWAYS, 0, 1, all(attr(-1, 44, 0, 1), attr(-1, 43, 0, 1)), all(setAttr(-1, 48, 0, 1))));
		// Scene 1 has none of either.
		groups(dir, 1);
		rules(dir, 1);
	}

	/** The action-group file of a scene: each group a list of entries. */
	public static void groups(File dir, int sceneId, byte[][]... groups) throws IOException {
		Bytes b = new Bytes();
		b.writeShort(groups.length);
		for (byte[][] entries : groups) {
			b.writeShort(entries.length);
			b.all(entries);
		}
		b.save(dir, ResourceUtil.appendLongTag(new StringBuilder(), sceneId));
	}

	/** The rule file of an id (a scene runs the set of its own id on its actors). */
	public static void rules(File dir, int id, byte[]... blocks) throws IOException {
		Bytes b = new Bytes();
		b.writeShort(blocks.length);
		b.all(blocks);
		b.save(dir, ResourceUtil.appendShortValue(new StringBuilder(), (short) id));
	}

	public static byte[][] all(byte[]... parts) {
		return parts;
	}

	/** mode 0 AND, 1 OR; logic 0..3; target type 0 any; runs -1 unlimited. */
	public static byte[] entry(int mode, int logic, int target, int runs, byte[][] conditions, byte[][] steps) throws IOException {
		Bytes b = new Bytes();
		b.writeByte(mode);
		b.writeByte(logic);
		b.writeByte(target);
		b.writeShort(runs);
		b.writeShort(conditions.length);
		b.all(conditions);
		b.writeShort(steps.length);
		b.all(steps);
		return b.toByteArray();
	}

	/** Condition 0: the actor's attribute compares (0 ==, 1 !=, 2 <, 3 >, 4 <=, 5 >=) with value. */
	public static byte[] is(int actor, int key, int compare, int value) throws IOException {
		return new Bytes().s(0).s(actor).b(ATTRIBUTE).s(key).b(compare).i(value).toByteArray();
	}

	/** Step 0: sets (op 0) or adds to (op 1) the actor's attribute. */
	public static byte[] set(int actor, int key, int op, int value) throws IOException {
		return new Bytes().s(0).s(actor).b(ATTRIBUTE).s(key).b(op).i(value).toByteArray();
	}

	/** Step 1: holds the run for ms on the game clock. */
	public static byte[] waitMs(int ms) throws IOException {
		return new Bytes().s(1).i(ms).toByteArray();
	}

	/** jump: the block index a GO kind goes on with. mode 0 all, 1 any. */
	public static byte[] block(int kind, int jump, int mode, byte[][] matchers, byte[][] rules) throws IOException {
		Bytes b = new Bytes();
		b.writeByte(kind);
		if (kind == ALWAYS_GO || kind == ELSE_GO) {
			b.writeShort(jump);
		}
		b.writeByte(mode);
		b.writeShort(matchers.length);
		b.all(matchers);
		b.writeShort(rules.length);
		b.all(rules);
		return b.toByteArray();
	}

	/** Matcher 0: the attribute of the child (-1: the actor itself; else the first of that type). */
	public static byte[] attr(int child, int index, int compare, int value) throws IOException {
		return new Bytes().s(0).s(child).b(index).b(compare).s(value).toByteArray();
	}

	/** Matcher 1: the same attribute of two children compares. */
	public static byte[] pair(int first, int second, int index, int compare) throws IOException {
		return new Bytes().s(1).s(first).s(second).b(index).b(compare).toByteArray();
	}

	/** Rule 0: sets (op 0) or adds to (op 1) the child's attribute. */
	public static byte[] setAttr(int child, int index, int op, int value) throws IOException {
		return new Bytes().s(0).s(child).b(index).b(op).s(value).toByteArray();
	}

	private static final class Bytes extends DataOutputStream {
		Bytes() {
			super(new ByteArrayOutputStream());
		}

		Bytes s(int v) throws IOException {
			writeShort(v);
			return this;
		}

		Bytes b(int v) throws IOException {
			writeByte(v);
			return this;
		}

		Bytes i(int v) throws IOException {
			writeInt(v);
			return this;
		}

		void all(byte[][] parts) throws IOException {
			for (byte[] p : parts) {
				write(p);
			}
		}

		byte[] toByteArray() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}

		void save(File dir, CharSequence name) throws IOException {
			File f = new File(dir, name.toString());
			f.getParentFile().mkdirs();
			FileOutputStream o = new FileOutputStream(f);
			o.write(toByteArray());
			o.close();
		}
	}
}

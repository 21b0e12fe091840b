package sample;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import app.engine2.ResourceUtil;

/**
 * Writes the sample game's net settings file (the tag-suffix 1 file PatchDownloader reads: its download,
 * upload and update addresses) and the store's product table that BillingManager reads (product id to store
 * id). The addresses are a setting: the system property "game.net" gives their base, http://localhost:8080/
 * when unset.
 */
public final class NetWriter {

	public static void write(File dir) throws IOException {
		write(dir, System.getProperty("game.net", "http://localhost:8080/"));
	}

	public static void write(File dir, String base) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, ResourceUtil.tagSuffixes[1])));
		out.writeUTF(base + "ranking/");
		out.writeUTF(base + "upload");
		out.writeUTF(base + "update");
		out.close();
		Properties products = new Properties();
		products.setProperty("gems", "store.gems");
		products.setProperty("coins", "store.coins");
		OutputStream file = new FileOutputStream(new File(dir, "Ris9yIQhsO.Dc"));
		products.store(file, null);
		file.close();
	}
}

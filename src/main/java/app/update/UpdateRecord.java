/*
 * A persisted record holding an id, a version and two more strings, saved through ManagedRecord.
 * When the base check finds it invalid, the fields are blanked and a fresh id is built.
 */
package app.update;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.record.ManagedRecord;

public class UpdateRecord extends ManagedRecord {
   private String version;
   private String recordId;
   private String signature = "";
   private String location = "";

   private void resetFields(boolean regenerateId) {
      this.version = "";
      this.location = "";
      this.signature = "";
      if (regenerateId) {
         this.recordId = IdProvider.getId() + "_" + GameContext.getGameArchiveRecordID();
      }

   }

   public void setVersion(String version) {
      this.version = version;
      this.markChanged();
   }

   /**
    * read and write must keep the same order: recordId, version, signature, location.
    */
   @Override
   public void read(DataInputStream stream) throws Exception {
      this.recordId = stream.readUTF();
      this.version = stream.readUTF();
      this.signature = stream.readUTF();
      this.location = stream.readUTF();
   }

   public String getVersion() {
      return this.version;
   }

   public String getRecordId() {
      return this.recordId;
   }

   @Override
   public boolean isValid() {
      boolean valid;
      if (!(valid = super.isValid())) {
         this.resetFields(true);
      }

      return valid;
   }

   @Override
   public void dispose() {
      super.dispose();
      this.recordId = null;
      this.version = null;
      this.signature = null;
      this.location = null;
   }

   /**
    * writeUTF throws NullPointerException on null, so write needs recordId and version set first,
    * by read or by a failed isValid; after dispose every field is null.
    */
   @Override
   public void write(DataOutputStream stream) throws Exception {
      stream.writeUTF(this.recordId);
      stream.writeUTF(this.version);
      stream.writeUTF(this.signature);
      stream.writeUTF(this.location);
   }

   @Override
   protected String getFileExtension() {
      return ".RT9MtaDhW9";
   }
}

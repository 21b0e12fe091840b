/*
 * Reads a scene index file into scene-wide settings and three parallel per-zone actor tables, then
 * sizes the actor slot registry. Actor, map and count queries go to the current scene held by
 * sceneHolder. When there is no current scene, they return null, -1 or 0, except setCurHero.
 * onMessage collects collaborators by their runtime type. setDonotLoadActorIDs fills an exclusion
 * list that the next createScene clears.
 */
package app.scene;

import app.actor.Actor;
import app.actor.ActorFactory;
import app.actor.ActorSlot;
import app.actor.AudioManager;
import app.effect.EffectManager;
import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.load.GameLoadHandler;
import app.manager.ManagerBase;
import app.message.Message2;
import app.runtime.RuntimeState;
import app.runtime.ScriptRuntime;
import app.script.ScriptRunner;
import app.shake.ScreenShake;
import app.sound.SoundEffects;
import app.text.TextLoader;
import app.view.FadeOverlay;
import script.rules.ScriptLibrary;
import tools.StreamUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SceneManager extends ManagerBase {
    /**
     * The holder gets this manager and owns the current scene; dispose nulls it, so any later call
     * that goes through it throws a NullPointerException.
     */
    private SceneHolder sceneHolder = new SceneHolder(this);
    private ScriptRunner scriptRunner;
    private short spareWord;
    private byte reservedFlag;
    private ScriptLibrary scriptData;
    private short[][] zoneIds;
    private short reservedWord;
    private byte sceneType;
    private FadeOverlay screenFade;
    private SoundEffects soundEffects;
    private short[] extraOffsets;
    private EffectManager effectManager;
    private ScreenShake screenShake;
    private short tileSize;
    private short[][][] zoneDefs;
    private TextLoader textLoader;
    private ScriptRuntime scriptRuntime = new ScriptRuntime();
    private byte[][] zoneTypes;
    private ActorFactory actorFactory;
    private short[] excludedActorIds;
    private int musicId;
    private int soundId;
    private short trailerWord;
    private SaveManager saveManager = new SaveManager(this);

    /**
     * The reads must follow the file layout field by field, because DataInputStream only moves
     * forward; reordering any read shifts every later field.
     */
    private void loadSceneFile(String path) throws IOException {
        InputStream stream = ResourceUtil.openAssetStream(path);
        DataInputStream input = new DataInputStream(stream);

        // The slot count comes first in the file but is only used once the whole header has been
        // read.
        int slotCount = input.readInt();
        this.musicId = input.readInt();
        this.soundId = input.readInt();
        this.tileSize = input.readShort();
        this.sceneType = input.readByte();
        this.reservedFlag = input.readByte();
        this.reservedWord = input.readShort();
        this.spareWord = input.readShort();
        // The offset list sits between spareWord and trailerWord, so it has to be read here and
        // not after the zones.
        this.readExtraOffsets(input);
        this.trailerWord = input.readShort();
        this.readActorZones(input);

        // The new slot array has slotCount elements, all null at first.
        ActorRegistry.initSlots(new ActorSlot[slotCount]);
        input.close();
    }

    /**
     * Layout: a zone count, then for each zone an actor count, then for each actor an id short, a
     * type byte, a value-count byte and that many shorts. The three arrays are parallel, so [i][j]
     * is the same actor in each.
     */
    private void readActorZones(DataInputStream data) throws IOException {
        // With a zone count of 2 and actor counts of 1 and 3, zoneIds[0] has length 1 and
        // zoneIds[1] has length 3. A zone count of 0 leaves empty outer arrays, not null.
        short zoneCount = data.readShort();
        this.zoneDefs = new short[zoneCount][][];
        this.zoneIds = new short[zoneCount][];
        this.zoneTypes = new byte[zoneCount][];

        for (int i = 0; i < zoneCount; i++) {
            short actorCount = data.readShort();
            this.zoneDefs[i] = new short[actorCount][];
            this.zoneIds[i] = new short[actorCount];
            this.zoneTypes[i] = new byte[actorCount];

            for (int j = 0; j < actorCount; j++) {
                this.zoneIds[i][j] = data.readShort();
                this.zoneTypes[i][j] = data.readByte();

                // For each actor, the number of values is a single byte that comes right before
                // them.
                byte k, valueCount = data.readByte();
                this.zoneDefs[i][j] = new short[valueCount];
                for (k = 0; k < valueCount; k++) {
                    this.zoneDefs[i][j][k] = data.readShort();
                }
            }
        }
    }

    private void readExtraOffsets(DataInputStream data) throws IOException {
        short count = data.readShort();

        // A count of zero or less leaves extraOffsets as it was, which is null on the first load,
        // so getExtraOffsets can return null.
        if (count > 0) {
            this.extraOffsets = new short[count];
            for (int i = 0; i < count; i++) {
                this.extraOffsets[i] = data.readShort();
            }
        }
    }

    private InputStream openSceneStream(int sceneId) {
        StringBuilder builder = ResourceUtil.appendIntTag(new StringBuilder(), sceneId);
        String path = builder.toString();
        // Clearing the builder does not change path, since toString already produced an
        // independent String.
        builder.delete(0, builder.length());

        return ResourceUtil.openAssetStream(path);
    }

    @Override
    public void init(GameEngine engine) {
        StringBuilder builder = ResourceUtil.appendPrefix(new StringBuilder());
        String path = builder.toString();

        // Any read error is swallowed. Fields read before the error keep their values, the rest
        // stay at their defaults, and the manager still registers itself below.
        try {
            this.loadSceneFile(path);
        } catch (Exception e) {
        }

        super.register(this);
    }

    /**
     * A linear scan. With excluded ids {3, 7}, id 7 gives false and id 4 gives true; with no list
     * every id is allowed.
     */
    public boolean isActorAllowed(short id) {
        if (this.excludedActorIds == null) {
            return true;
        } else {
            for (short i : this.excludedActorIds) {
                if (i == id) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public boolean loadAnimation(short id) {
        // Preload and force both default to true.
        return this.loadAnimation(id, true, true);
    }

    public Actor createActor(short type, short id) {
        // setActorFactory must be called before any actor is created.
        if (this.actorFactory == null) {
            throw new NullPointerException("error: \u672a\u8bbe\u7f6eActorFactory!");
        } else {
            return this.actorFactory.create(this, type, id);
        }
    }

    @Override
    public void dispose() {
        // After this, methods that go through sceneHolder or scriptRuntime throw
        // NullPointerException, so the manager cannot be used again. musicId, soundId and tileSize
        // are left as they are.
        this.scriptData = null;
        this.screenFade = null;
        this.soundEffects = null;
        this.scriptRunner = null;
        this.effectManager = null;
        this.screenShake = null;
        this.zoneIds = null;
        this.zoneTypes = null;
        this.actorFactory = null;
        this.zoneDefs = null;
        this.sceneHolder.dispose();
        this.sceneHolder = null;
        this.excludedActorIds = null;
        this.scriptRuntime.dispose();
        this.scriptRuntime = null;
    }

    public EffectManager getEffectManager() {
        return this.effectManager;
    }

    public Actor getActor(int index) {
        ActorRegistry scene = this.getCurrentScene();
        return scene != null ? scene.getActor(index) : null;
    }

    @Override
    public boolean loadAnimations(short... ids) {
        return this.loadAnimations(true, true, ids);
    }

    public short[][] getZoneDefs(int index) {
        // Precondition: the scene file loaded and index is below the zone count; otherwise this
        // throws.
        return this.zoneDefs[index];
    }

    public int getActorCount(int type) {
        ActorRegistry curScene = this.getCurrentScene();
        // -1 means there is no current scene, which is different from a scene with zero actors of
        // that type.
        return curScene != null ? curScene.getActorCount(type) : -1;
    }

    public String loadSceneCustomConfig(int sceneId) {
        String content = null;

        try {
            // The result is null if the stream is missing, the bytes are null or any exception
            // occurs; exceptions are printed, not rethrown.
            InputStream stream = this.openSceneStream(sceneId);
            if (stream != null) {
                // the bytes are decoded once, whole, so no character is split between chunks
                byte[] bytes = StreamUtil.getInstance().readFully(stream);
                if (bytes != null) {
                    // The bytes are decoded with the platform default charset.
                    content = new String(bytes);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    public Properties loadSceneCustomConfigProperties(int sceneId) {
        // The caller always gets a Properties object: empty if the stream is missing, and partly
        // filled if loading fails midway.
        Properties properties = new Properties();

        try {
            InputStream stream = this.openSceneStream(sceneId);
            if (stream != null) {
                // Properties.load reads the stream as ISO 8859-1, with unicode escapes for other
                // characters.
                properties.load(stream);
                stream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return properties;
    }

    public ScriptRunner getScriptRunner() {
        return this.scriptRunner;
    }

    public short[] getZoneIds(int index) {
        return this.zoneIds[index];
    }

    public byte[] getZoneTypes(int index) {
        return this.zoneTypes[index];
    }

    public ScriptLibrary getScriptData() {
        return this.scriptData;
    }

    public ActorFactory getActorFactory() {
        return this.actorFactory;
    }

    public ActorRegistry getCurrentScene() {
        return this.sceneHolder.getCurrentScene();
    }

    public byte getSceneType() {
        return this.sceneType;
    }

    public int getCurSceneId() {
        return this.sceneHolder.getCurSceneId();
    }

    public void clearSaveInfo(int... sceneIds) {
        this.sceneHolder.clearSaveInfo(sceneIds);
    }

    public short[] getExtraOffsets() {
        return this.extraOffsets;
    }

    public int getMapWidth() {
        ActorRegistry scene = this.getCurrentScene();
        return scene != null ? scene.getMap().getWidth() : -1;
    }

    public int getMapHeight() {
        ActorRegistry scene = this.getCurrentScene();
        return scene != null ? scene.getMap().getHeight() : -1;
    }

    public ScriptRuntime getScriptRuntime() {
        return this.scriptRuntime;
    }

    public FadeOverlay getScreenFade() {
        return this.screenFade;
    }

    public SceneHolder getSceneHolder() {
        return this.sceneHolder;
    }

    public void applyMusicAndSound() {
        // Both ids come from the scene index file; they stay 0 if loading failed before reaching
        // them.
        AudioManager.getInstance().playMusic(this.musicId);
        AudioManager.getInstance().playSound(this.soundId);
    }

    public ActorRegistry createScene(int id, GameLoadHandler handler, float from, float to) {
        ActorRegistry scene = this.sceneHolder.createScene(id, handler, from, to);
        // Clearing right after creation means an exclusion list only affects the one scene built
        // by this call, so setDonotLoadActorIDs has to be called before createScene.
        this.excludedActorIds = null;
        return scene;
    }

    public void setDonotLoadActorIDs(short... ids) {
        // The array is kept as given, not copied, so later changes to it change which ids are
        // excluded.
        this.excludedActorIds = ids;
    }

    public void resetAll() {
        // Global runtime state is cleared first, then script state, then the scene holder.
        RuntimeState.getInstance().clear();
        this.scriptRuntime.reset();
        this.sceneHolder.reset();
    }

    @Override
    public void onMessage(Message2 message, Object value) {
        // Dispatch is by the value's runtime type and ignores message. A null value or an
        // unmatched type changes nothing, and an object of several listed types only fills the
        // first matching field.
        if (value instanceof ScriptLibrary) {
            scriptData = (ScriptLibrary) value;
        } else if (value instanceof FadeOverlay) {
            screenFade = (FadeOverlay) value;
        } else if (value instanceof SoundEffects) {
            soundEffects = (SoundEffects) value;
        } else if (value instanceof ScriptRunner) {
            scriptRunner = (ScriptRunner) value;
        } else if (value instanceof EffectManager) {
            effectManager = (EffectManager) value;
        } else if (value instanceof ScreenShake) {
            screenShake = (ScreenShake) value;
        } else if (value instanceof TextLoader) {
            // The text path is the tag for 3 followed by the terminator. The loaded text is stored
            // in textData and registered like the manager itself.
            StringBuilder builder = ResourceUtil.appendTerminator(ResourceUtil.appendTag(new StringBuilder(), (byte) 3));
            textLoader = (TextLoader) value;
            textData = textLoader.load(builder.toString());
            super.register(textData);
        }
    }

    public void setCurHero(int heroId) {
        // Unlike the query methods, this has no null check and throws when there is no current
        // scene.
        this.sceneHolder.getCurrentScene().setCurHero(heroId);
    }

    public void setCurScene(int sceneId) {
        this.sceneHolder.setCurScene(sceneId);
    }

    public void setActorFactory(ActorFactory factory) {
        this.actorFactory = factory;
    }

    public SoundEffects getSoundEffects() {
        return this.soundEffects;
    }

    public int getSceneActorCount() {
        ActorRegistry scene = this.getCurrentScene();
        // Here an absent scene counts as 0 actors, not -1.
        return scene != null ? scene.getSceneActors().size() : 0;
    }

    public Actor getSceneActor(int id) {
        ActorRegistry scene = this.getCurrentScene();
        return scene != null ? scene.getSceneActor(id) : null;
    }

    public ScreenShake getScreenShake() {
        return this.screenShake;
    }

    public short getTileSize() {
        return this.tileSize;
    }

    @Override
    public boolean loadAnimation(short id, boolean preload, boolean force) {
        // All animation and MLG loading here uses tag prefix 3.
        return super.loadAnimationFrom(ResourceUtil.tagPrefixes[3], id, preload, force);
    }

    @Override
    public boolean loadAnimations(boolean preload, boolean force, short... ids) {
        return super.loadAnimationsFrom(ResourceUtil.tagPrefixes[3], preload, force, ids);
    }

    @Override
    public void loadMLGs(int... ids) {
        super.loadMLGsFrom(ResourceUtil.tagPrefixes[3], ids);
    }

    public SaveManager getSaveManager() {
        return this.saveManager;
    }

    /**
     * The scene a new game starts in: the start map of the game data.
     */
    public int getStartSceneId() {
        return Engine.getInstance().getGameDataAddin().getStartIndex();
    }

    /**
     * The scene a switch goes to becomes the current scene id while it loads.
     */
    public void setTargetSceneId(int sceneId) {
        this.setCurScene(sceneId);
    }

    public void disposeScene() {
        this.sceneHolder.disposeScene();
    }
}

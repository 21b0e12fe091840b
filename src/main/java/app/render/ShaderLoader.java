/*
 * Reads vertex and fragment shader sources from files, caches the text by path, and compiles the
 * pair into a ShaderProgram with an optional prefix line placed before each source.
 */
package app.render;

import app.engine2.ResourceUtil;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class ShaderLoader {
   public static String basePath = "";
   public static boolean pedantic = true;
   public static HashMap<String, String> sourceCache = new HashMap();

   public static ShaderProgram loadShader(String vertexName, String fragmentName) {
      return loadShaderWithPrefix(vertexName, fragmentName, "");
   }

   public static ShaderProgram compileShader(String vertexSource, String fragmentSource, String vertexName, String fragmentName, String prefix) {
      // ShaderProgram.pedantic is a global libGDX setting, so this value applies to every program
      // built afterwards, not only this one.
      ShaderProgram.pedantic = pedantic;
      ShaderProgram shader;
      // A failed compile logs the shader log and ends the process, so callers never receive an
      // uncompiled program.
      if (!(shader = new ShaderProgram(prefix + "\n" + vertexSource, prefix + "\n" + fragmentSource)).isCompiled()) {
         Gdx.app.error("ShaderLoader", shader.getLog());
         System.exit(-1);
      }

      return shader;
   }

   public static ShaderProgram loadShaderWithPrefix(String vertexName, String fragmentName, String prefix) {
      StringBuilder builder = new StringBuilder();
      String vertexPath = ResourceUtil.appendSignature(builder, vertexName).toString();
      builder.delete(0, builder.length());
      String fragmentPath = ResourceUtil.appendMethodName(builder, fragmentName).toString();
      // Cache keys are the built paths without basePath, so a source cached under one basePath is
      // reused after basePath changes. Bytes are decoded with the platform default charset.
      String vertexSource = sourceCache.get(vertexPath);
      String fragmentSource = sourceCache.get(fragmentPath);
      byte[] bytes;
      if (vertexSource == null) {
         bytes = ResourceUtil.readStreamBytes(basePath, vertexPath);
         vertexSource = new String(bytes);
         sourceCache.put(vertexPath, vertexSource);
      }

      if (fragmentSource == null) {
         bytes = ResourceUtil.readStreamBytes(basePath, fragmentPath);
         fragmentSource = new String(bytes);
         sourceCache.put(fragmentPath, fragmentSource);
      }

      return compileShader(vertexSource, fragmentSource, vertexName, fragmentName, prefix);
   }
}

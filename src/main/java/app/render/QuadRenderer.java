/*
 * Draws one quad that covers clip space from -1 to 1, with texture coordinates from 0 to 1, using
 * whatever shader is passed in; each instance builds its mesh once.
 */
package app.render;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.Mesh;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class QuadRenderer {
   /**
    * Shared scratch for every instance: 4 vertices of x, y, u, v, rewritten with the same values
    * before each new mesh loads it.
    */
   private static float[] quadVertices = new float[16];
   private Mesh mesh = this.createMesh();

   // Full-screen quad: position (x, y) followed by texture coordinates (u, v) per vertex.
   private Mesh createMesh() {
      float[] v = quadVertices;
      v[0] = -1.0F; v[1] = -1.0F;
      v[4] =  1.0F; v[5] = -1.0F;
      v[8] =  1.0F; v[9] =  1.0F;
      v[12]= -1.0F; v[13]=  1.0F;
      v[2] = 0.0F;  v[3] = 0.0F;
      v[6] = 1.0F;  v[7] = 0.0F;
      v[10]= 1.0F;  v[11]= 1.0F;
      v[14]= 0.0F;  v[15]= 1.0F;

      Mesh quad = new Mesh(Mesh.VertexDataType.VertexArray, true, 4, 0,
         new VertexAttribute[]{new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
         new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")});
      quad.setVertices(quadVertices);
      return quad;
   }

   public void render(ShaderProgram shader) {
      // A triangle fan over the four corners, taken counterclockwise, yields the two triangles
      // 0-1-2 and 0-2-3.
      mesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, 4);
   }
}

package app.render;

import s.NdJHb3;
import s.vYpCl3fAd9;

import u.xz;

public class QuadRenderer {
   private static float[] quadVertices = new float[16];
   private vYpCl3fAd9 mesh = this.createMesh();

   // Full-screen quad: position (x, y) followed by texture coordinates (u, v) per vertex.
   private vYpCl3fAd9 createMesh() {
      float[] v = quadVertices;
      v[0] = -1.0F; v[1] = -1.0F;
      v[4] =  1.0F; v[5] = -1.0F;
      v[8] =  1.0F; v[9] =  1.0F;
      v[12]= -1.0F; v[13]=  1.0F;
      v[2] = 0.0F;  v[3] = 0.0F;
      v[6] = 1.0F;  v[7] = 0.0F;
      v[10]= 1.0F;  v[11]= 1.0F;
      v[14]= 0.0F;  v[15]= 1.0F;

      vYpCl3fAd9 quad = new vYpCl3fAd9(vYpCl3fAd9.QYWQ20r11.VertexArray, true, 4, 0,
         new NdJHb3[]{new NdJHb3(1, 2, "a_position"),
         new NdJHb3(16, 2, "a_texCoord0")});
      quad.JSx(quadVertices);
      return quad;
   }

   public void render(xz shader) {
      mesh.ng(shader, 6, 0, 4);
   }
}

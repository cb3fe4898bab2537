// Stand-in for the 3D API's vertex consumer.
package net.draravo.laby3d.api.vertex;

public interface VertexConsumer {

  VertexConsumer addVertex(float x, float y, float z);

  VertexConsumer setUv(float u, float v);

  VertexConsumer setColor(float red, float green, float blue, float alpha);

  VertexConsumer setNormal(float x, float y, float z);
}

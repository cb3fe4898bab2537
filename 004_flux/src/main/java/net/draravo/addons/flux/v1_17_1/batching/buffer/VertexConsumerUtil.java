/*
 * Holds helpers for writing single vertices. One overload only forwards the values it is given to
 * a dqp consumer. The others first put a position through a matrix into a shared scratch vector,
 * then write to a dqp consumer or a Flux VertexWriter. The matrix-based forms fill the channels
 * they don't take with constants.
 */
package net.draravo.addons.flux.v1_17_1.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;

import unnamed.d;
import unnamed.dql;
import unnamed.dqp;
import unnamed.exg;
import unnamed.k;
import unnamed.l;

/**
 * Util class to shorten up writing vertices
 */
public final class VertexConsumerUtil {

    /**
     * Static scratch vectors shared by every call; each call sets them before reading them back,
     * so nothing carries over between calls.
     */
    private static final k NORMAL = new k();
    private static final l POSITION = new l();

    public static void writeVertex(dqp consumer, l positionVector, float red, float green,
                                   float blue, float alpha, float u, float v, int packedOverlay, int packedLight,
                                   float normalX,
                                   float normalY, float normalZ) {
        consumer.a(positionVector.a(), positionVector.b(), positionVector.c(), red, green, blue, alpha,
                u, v, packedOverlay, packedLight, normalX, normalY, normalZ);
    }

    /**
     * Takes an already packed color and writes overlay 0 and a zero normal.
     */
    public static void fastWriteVertex(VertexWriter writer, d modelViewMatrix, float x, float y, float z, int packedColor,
                                       float u, float v, int packedLight) {
        POSITION.a(x, y, z, 1.0F);
        POSITION.a(modelViewMatrix);
        writer.writeVertex(POSITION.a(), POSITION.b(), POSITION.c(), packedColor, u, v, 0, packedLight, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Same position transform as fastWriteVertex, but with float color channels and a dqp
     * consumer; overlay is 0 and the normal is zero.
     */
    public static void writeVertex(dqp consumer, d modelViewMatrix, float x, float y, float z, float red, float green, float blue,
                                   float alpha, float u, float v, int packedLight) {
        POSITION.a(x, y, z, 1.0F);
        POSITION.a(modelViewMatrix);
        consumer.a(POSITION.a(), POSITION.b(), POSITION.c(), red, green, blue, alpha,
                u, v, 0, packedLight, 0.0F, 0.0F, 0.0F);
    }

    public static void writeVertex(dqp consumer, dql.a pose, float x, float y,
                                   float z, float alpha, float u, float v) {
        POSITION.a(x, y, z, 1.0F);
        POSITION.a(pose.a());
        // The normal starts as (0, 1, 0) and goes through the pose's b() matrix while the position
        // uses a(); color is fixed white, so only alpha varies per call.
        NORMAL.b(0.0F, 1.0F, 0.0F);
        NORMAL.a(pose.b());
        consumer.a(
                POSITION.a(),
                POSITION.b(),
                POSITION.c(),
                1.0F,
                1.0F,
                1.0F,
                alpha,
                u,
                v,
                exg.d,
                15728880,
                NORMAL.a(),
                NORMAL.b(),
                NORMAL.c());
    }

}

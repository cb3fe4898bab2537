// Stand-in for the host's matrix stack, on JOML matrices.
package net.draravo.api.client.render.matrix;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class Stack {

  private final Deque<Matrix4f> poses = new ArrayDeque<>();
  private final StackProvider provider = () -> this.poses.peek();

  public Stack() {
    this.poses.push(new Matrix4f());
  }

  public StackProvider getProvider() {
    return this.provider;
  }

  public void push() {
    this.poses.push(new Matrix4f(this.poses.peek()));
  }

  public void pop() {
    this.poses.pop();
  }

  public void scale(float x, float y, float z) {
    this.poses.peek().scale(x, y, z);
  }

  public void translate(double x, double y, double z) {
    this.poses.peek().translate((float) x, (float) y, (float) z);
  }
}

// Stand-in for the host's rectangle (position and size).
package net.draravo.api.util.bounds;

public class Rectangle {

  protected float x;
  protected float y;
  protected float width;
  protected float height;

  public float getBottom() {
    return this.y + this.height;
  }

  public float getCenterX() {
    return this.x + this.width / 2F;
  }

  public float getCenterY() {
    return this.y + this.height / 2F;
  }

  public float getHeight() {
    return this.height;
  }

  public float getRight() {
    return this.x + this.width;
  }

  public float getTop() {
    return this.y;
  }

  public float getWidth() {
    return this.width;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public boolean isInRectangle(float pointX, float pointY) {
    return pointX >= this.x && pointX <= this.getRight() && pointY >= this.y && pointY <= this.getBottom();
  }

  public void set(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}

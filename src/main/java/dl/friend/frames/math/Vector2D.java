/*
 * A mutable 2D float vector. Its static helpers return new vectors, while set, setXY and add
 * change the vector in place and return it for chaining. It also carries a helper that turns
 * Base64 text into a UTF-8 string.
 */
package dl.friend.frames.math;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(Vector2D rhs) {
        x = rhs.x;
        y = rhs.y;
    }

    public Vector2D(float xValue , float yValue) {
        x = xValue;
        y = yValue;
    }

    /**
     * Component-wise lhs minus rhs as a new vector; neither argument changes.
     */
    public static Vector2D subtract(Vector2D lhs, Vector2D rhs) {
        return new Vector2D(lhs.x - rhs.x, lhs.y - rhs.y);
    }

    public static float distance(Vector2D lhs, Vector2D rhs) {
        Vector2D delta = subtract(lhs, rhs);
        return delta.length();
    }

    /**
     * Decodes Base64 text and reads the bytes as UTF-8. It returns an empty string if that charset
     * is reported as unsupported.
     */
    public static String decodeBase64(String x) {
        byte[] data = Base64.decode(x, Base64.DEFAULT);
        String text = "";
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Signed angle in radians from a to b, taken as b's direction angle minus a's, so it can range
     * over -2π to 2π. E.g. a at 170° and b at -170° give -340°.
     */
    public static float angleBetween(Vector2D a, Vector2D b) {
        Vector2D a1 = normalize(a);
        Vector2D b1 = normalize(b);

        return (float) (Math.atan2(b1.y, b1.x) - Math.atan2(a1.y, a1.x));
    }

    /**
     * Unit vector in the target's direction; a zero-length vector yields (0,0) instead of dividing
     * by zero.
     */
    public static Vector2D normalize(Vector2D target) {
        float length = target.length();
        return length == 0 ? new Vector2D() : new Vector2D(target.x / length, target.y / length);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float length() {
        return (float)Math.sqrt(x*x + y*y);
    }

    public Vector2D set(Vector2D rhs) {
        x = rhs.getX();
        y = rhs.getY();
        return this;
    }

    public Vector2D setXY(float xValue, float yValue) {
        x = xValue;
        y = yValue;
        return this;
    }

    public Vector2D add(Vector2D rhs) {
        x += rhs.getX();
        y += rhs.getY();
        return this;
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }
}

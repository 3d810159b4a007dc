/*
 * parsePath walks the string once, keeping the text and the read position in fields that number
 * and flag advance, so one instance must not parse two strings at once. Each step skips
 * separators, reads a command letter or repeats the last command, and adds one segment. The loop
 * carries the current point, the start of the subpath and the last control point from step to
 * step, for relative coordinates, close and the smooth curve forms. Arcs go through arcTo, which
 * turns SVG's endpoint form into cubic curves.
 */
package pic.blur.collage.collage;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Turns SVG path data (the d attribute of the mask and shape files) into an android Path:
 * moves, lines, cubic and quadratic curves with their smooth forms, elliptical arcs and close,
 * in absolute and relative form.
 */
public class SvgPathParser {
    private String data;
    private int pos;

    public Path parsePath(String s) throws ParseException {
        // Null is rejected; an empty string gives an empty Path.
        if (s == null) {
            throw new ParseException("no path data", 0);
        }
        data = s;
        pos = 0;
        Path path = new Path();
        // The current point, the start of the current subpath, and the last curve control point.
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        // cmd is the active command and prev the one of the previous segment, which tells S and T
        // whether they may reflect.
        char cmd = 0, prev = 0;
        while (true) {
            skipSeparators();
            if (pos >= data.length()) {
                break;
            }
            char c = data.charAt(pos);
            // e and E are left for number, since they occur inside exponents.
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                cmd = c;
                pos++;
            } else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
                throw new ParseException("unexpected '" + c + "'", pos);
            } else if (cmd == 'M') {
                cmd = 'L';
            } else if (cmd == 'm') {
                cmd = 'l';
            }
            boolean rel = Character.isLowerCase(cmd);
            // Relative commands add the current point: at (10, 10), "l5 0" ends at (15, 10).
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + number();
                    y = oy + number();
                    path.moveTo(x, y);
                    // Remembered so that Z returns to the subpath's start.
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + number();
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + number();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + number(), y1 = oy + number();
                    // The second control point is kept for a following S to reflect.
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // After C or S, the first control point mirrors the last one about the current
                    // point: ending at (10, 10) with control (8, 6) gives (12, 14). After any
                    // other command it is the current point.
                    boolean smooth = "CcSs".indexOf(prev) >= 0;
                    float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q':
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'T': {
                    boolean smooth = "QqTt".indexOf(prev) >= 0;
                    // T's control point is stored too, so a chain of T commands keeps reflecting.
                    ctrlX = smooth ? 2 * x - ctrlX : x;
                    ctrlY = smooth ? 2 * y - ctrlY : y;
                    x = ox + number();
                    y = oy + number();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                }
                case 'A': {
                    // Radii and rotation are never offset, even in relative form; only the
                    // endpoint is.
                    float rx = number(), ry = number(), angle = number();
                    boolean largeArc = flag(), sweep = flag();
                    float ex = ox + number(), ey = oy + number();
                    arcTo(path, x, y, ex, ey, rx, ry, angle, largeArc, sweep);
                    x = ex;
                    y = ey;
                    break;
                }
                case 'Z':
                    path.close();
                    // After a close, the current point returns to the subpath's start.
                    x = startX;
                    y = startY;
                    break;
                default:
                    // The offset points just before the current position.
                    throw new ParseException("unknown command '" + cmd + "'", pos - 1);
            }
            // Stored after any rewrite of M to L, so pairs after a moveto count as lines here.
            prev = cmd;
        }
        return path;
    }

    private void skipSeparators() {
        while (pos < data.length() && (Character.isWhitespace(data.charAt(pos)) || data.charAt(pos) == ',')) {
            pos++;
        }
    }

    private float number() throws ParseException {
        skipSeparators();
        int start = pos;
        // An optional sign, then digits with at most one dot and an optional exponent.
        if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean dot = false;
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isDigit(c)) {
                pos++;
            } else if (c == '.' && !dot) {
                dot = true;
                pos++;
            } else if ((c == 'e' || c == 'E') && pos > start) {
                pos++;
                if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                    pos++;
                }
                dot = true;
            } else {
                break;
            }
        }
        try {
            // An empty or sign-only run, such as "-" before a comma, fails here and becomes a
            // ParseException at its start.
            return Float.parseFloat(data.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new ParseException("number expected", start);
        }
    }

    /**
     * Arc flags are single digits and may be written without separators ("a1 1 0 0110 10").
     */
    private boolean flag() throws ParseException {
        skipSeparators();
        if (pos >= data.length() || (data.charAt(pos) != '0' && data.charAt(pos) != '1')) {
            throw new ParseException("arc flag expected", pos);
        }
        // Reads exactly one character, so the next number can follow with no separator.
        return data.charAt(pos++) == '1';
    }

    /**
     * Adds an elliptical arc as cubic curves of at most 90 degrees each (SVG spec, appendix B.2).
     */
    private static void arcTo(Path path, float x0, float y0, float x, float y, float rx, float ry,
                              float angle, boolean largeArc, boolean sweep) {
        // Negative radii count by their size; a zero radius turns the arc into a straight line.
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        if (rx == 0 || ry == 0) {
            path.lineTo(x, y);
            return;
        }
        double phi = Math.toRadians(angle);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
        // Half the chord, rotated into the ellipse's own axes.
        double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
        // Above 1, the radii cannot reach both ends, so they are scaled up just enough. With rx =
        // ry = 1 and ends 4 apart, x1 is 2, lambda is 4, and both radii become 2.
        double lambda = (x1 * x1) / (rx * rx) + (y1 * y1) / (ry * ry);
        if (lambda > 1) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }
        double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
        double den = rx * rx * y1 * y1 + ry * ry * x1 * x1;
        // The sign picks one of the two possible centres from the large-arc and sweep flags.
        // max(0, ...) keeps rounding from taking the root of a small negative.
        double coef = (largeArc == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
        double cx1 = coef * rx * y1 / ry, cy1 = -coef * ry * x1 / rx;
        double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2.0;
        double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2.0;
        // The start angle and the sweep are measured on the unit circle, after dividing out the
        // radii.
        double theta = Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx);
        double delta = Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx) - theta;
        // The sweep flag fixes the direction, so a positive sweep of -90 degrees becomes 270.
        if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        } else if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        }
        // One segment per quarter turn, so a half turn gives two. The tiny subtraction keeps an
        // exact 90 degrees at one segment despite rounding.
        int segments = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-9);
        double step = delta / segments;
        // The distance of the control points along the tangent for a circular arc of one step;
        // about 0.552 for 90 degrees.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < segments; i++) {
            double a1 = theta + i * step, a2 = a1 + step;
            double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
            // Points on the unrotated ellipse around the origin; the cubicTo below rotates them by
            // the angle and moves them to the centre.
            double[] p1 = {rx * (c1 - k * s1), ry * (s1 + k * c1)};
            double[] p2 = {rx * (c2 + k * s2), ry * (s2 - k * c2)};
            double[] p3 = {rx * c2, ry * s2};
            path.cubicTo((float) (cx + cos * p1[0] - sin * p1[1]), (float) (cy + sin * p1[0] + cos * p1[1]),
                    (float) (cx + cos * p2[0] - sin * p2[1]), (float) (cy + sin * p2[0] + cos * p2[1]),
                    (float) (cx + cos * p3[0] - sin * p3[1]), (float) (cy + sin * p3[0] + cos * p3[1]));
        }
    }
}

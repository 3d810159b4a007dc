package core.base.internal.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The "HH:mm:ss" format of an ad's duration.
 */
public class TimeUtils {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
}

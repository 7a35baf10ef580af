package android.support.graphics.drawable;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

/**
 * Exposes the support library's SVG path-data parser under the name the graffiti code uses.
 */
public class ExposedPathParser {

    public static Path createPathFromPathData(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}

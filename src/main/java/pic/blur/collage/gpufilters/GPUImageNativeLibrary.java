/*
 * Loads the native "gpuimage-library" when the class is first used and declares its YUVtoRBGA
 * entry point.
 */
package pic.blur.collage.gpufilters;

public class GPUImageNativeLibrary {

    static {
        System.loadLibrary("gpuimage-library");
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height,
            int[] out);
}

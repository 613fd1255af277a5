/*
 * Manages one camera2 camera for the player. It holds the CameraDevice, capture session, request
 * builder, ImageReader, SurfaceTexture, preview Surface and a background HandlerThread with its
 * Handler. The constructor builds four framework callbacks (capture, device state, image
 * available, frame available), and each keeps a reference back to this controller, so events from
 * camera2, ImageReader and SurfaceTexture all return to the same instance. The static
 * CameraManager, Semaphore and camera id list are shared by every controller in the process, while
 * the settings, lock object and state belong to each instance.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidoyunclub0.androidoyunclub;
import androidoyunclub0.hidden.Hidden0;

import com.unity3d.player.camera.CameraSettings;

import java.util.concurrent.Semaphore;

public class CameraController {
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    private int imageWidth;
    private int imageHeight;
    private int sensorOrientation;
    private int displayRotation;
    private Range fpsRange;
    private Rect cropRegion;
    /**
     * An Image taken from an ImageReader counts toward that reader's maxImages limit until it is
     * closed, so holding one here uses up one of those slots.
     */
    private Image latestImage;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * The constructor body assigns neither this thread nor the Handler below.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private ImageReader imageReader;
    private CaptureRequest.Builder requestBuilder;
    /**
     * A plain Object created in the constructor, one per controller, usable as a monitor for
     * synchronized blocks.
     */
    private Object sessionLock;
    private Rect activeArray;
    /**
     * Field initializers run before the constructor body, so this null is replaced by the
     * constructor's argument.
     */
    private CameraSettings settings = null;
    /**
     * Both focus coordinates start at -1F before any caller supplies a point.
     */
    private float focusX = -1F;
    private float focusY = -1F;
    private boolean exposureLocked = false;
    /**
     * The constructor sets this to CameraState.CLOSED.
     */
    private CameraState state;
    /**
     * Unlike the three final callbacks below, this field can be reassigned, although the
     * constructor sets it only once.
     */
    private CameraCaptureSession.CaptureCallback captureCallback;
    /**
     * Final, so these are created once in the constructor and the same instances serve the
     * controller for its whole lifetime.
     */
    private final CameraDevice.StateCallback deviceStateCallback;
    private final ImageReader.OnImageAvailableListener imageListener;
    private final SurfaceTexture.OnFrameAvailableListener frameListener;
    /**
     * Static, so every CameraController in the process shares these three fields, and the
     * constructor does not set them.
     */
    private static CameraManager cameraManager;
    private static Semaphore cameraLock;
    private static String[] cameraIds;

    // Native methods are bound when the class is loaded.
    static {
        androidoyunclub.registerNativesForClass(110, CameraController.class);
        Hidden0.special_clinit_110_150(CameraController.class);
    }

    static native CameraSettings _$$Nest$fgeta(CameraController controller);

    static native CameraDevice _$$Nest$fgetb(CameraController controller);

    static native Range _$$Nest$fgetn(CameraController controller);

    static native Image _$$Nest$fgetp(CameraController controller);

    static native CaptureRequest.Builder _$$Nest$fgetq(CameraController controller);

    static native Object _$$Nest$fgets(CameraController controller);

    static native Surface _$$Nest$fgetv(CameraController controller);

    static native void _$$Nest$fputb(CameraController controller, CameraDevice device);

    static native void _$$Nest$fputp(CameraController controller, Image image);

    static native void _$$Nest$fputq(CameraController controller, CaptureRequest.Builder builder);

    static native void _$$Nest$fputr(CameraController controller, CameraCaptureSession session);

    static native void _$$Nest$ma(CameraController controller, CameraDevice device);

    static native void _$$Nest$ma_2(CameraController controller, Object session);

    static native void _$$Nest$mf(CameraController controller);

    static native Semaphore _$$Nest$sfgetD();

    public static native int a(Context context);

    public static native int a(Context context, int camera);

    public static native int[] b(Context context, int camera);

    public static native boolean d(Context context, int camera);

    public static native boolean e(Context context, int camera);

    public static native int c(Context context, int camera);

    /**
     * Protected, so only subclasses or classes in com.unity3d.player can create a controller.
     */
    protected CameraController(CameraSettings settings) {
        // Every new controller starts in CLOSED.
        this.state = CameraState.CLOSED;
        this.imageReader = null;
        this.captureSession = null;
        this.sessionLock = new Object();
        this.previewSurface = null;
        // Each callback receives this before the constructor has finished. Their constructors only
        // store the reference, so none of their code runs at this point.
        this.captureCallback = new CameraCaptureCallback(this);
        this.deviceStateCallback = new CameraDeviceStateCallback(this);
        this.imageListener = new ImageAvailableListener(this);
        this.frameListener = new FrameAvailableListener(this);

        // settings is assigned before d() is called, so anything d() reads from settings already
        // holds the argument.
        this.settings = settings;
        this.d();
    }

    private static native CameraManager c(Context context);

    private static native String[] b(Context context);

    private native void d();

    public native Rect b();

    public native boolean a(float x, float y);

    public native boolean a(Context context, int camera, int width, int height, int orientation, int textureId, Surface previewSurface);

    public native void a();

    private native void a(CameraDevice cameraDevice);

    private native void a(Object captureSession);

    public native void c();

    private static native Size[] a(CameraCharacteristics characteristics);

    public native void g();

    public native void h();

    private native void e();

    private native void f();
}

/*
 * Plain stand-in for the phone camera, a device that cannot be had here. It replaces taking a
 * picture (the face picture of the identity check in InputIdActivity, and the ID-card and licence
 * photos of ApplyUnionActivity and ApplyCompanyActivity): instead of shooting, it hands over the
 * image file named by a system property, dc.face.image for the front (face) camera and
 * dc.camera.image for the back camera (the setting the QR scanner stand-in's camera reads too).
 * It returns null, as a cancelled camera would, when the property is unset or names no file.
 */
package device;

import java.io.File;

public final class PhotoCamera {

    public static final String FACE_IMAGE_PROPERTY = "dc.face.image";
    public static final String CAMERA_IMAGE_PROPERTY = "dc.camera.image";

    private PhotoCamera() {
    }

    /** The picture of the front camera: the file named by dc.face.image. */
    public static File takeFacePicture() {
        return picture(FACE_IMAGE_PROPERTY);
    }

    /** The picture of the back camera: the file named by dc.camera.image. */
    public static File takePicture() {
        return picture(CAMERA_IMAGE_PROPERTY);
    }

    private static File picture(String property) {
        String path = System.getProperty(property);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }
}

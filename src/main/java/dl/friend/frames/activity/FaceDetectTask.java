package dl.friend.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import dl.friend.frames.crop.CropRegion;

/**
 * Asynchronous face detection task. After detecting faces on a scaled-down version of the image,
 * runs a runnable on the UI thread to set the crop region.
 */
class FaceDetectTask implements Runnable {

    final CropPhotoActivity cropActivity;

    FaceDetector.Face[] faces; // Array for detected faces

    int faceCount;

    Matrix imageMatrix; // Matrix to map image coordinates to screen coordinates

    float scale; // Scale of the image for face detection

    FaceDetectTask(CropPhotoActivity cropActivity) {
        this.cropActivity = cropActivity;
        scale = 1.0F;
        // At most three faces are detected, because the detector is sized from this array's
        // length.
        faces = new FaceDetector.Face[3];
    }

    final void cropAroundFace(FaceDetector.Face face) {
        // Get the center of one of the faces found in the photo
        PointF midPoint = new PointF();
        // The region extends two eyes-distances in every direction from the face midpoint. With
        // eyes 40 px apart and scale 4, the region is 320 px on each side.
        int eyesDistance = (int) ((scale * face.eyesDistance())) * 2;
        face.getMidPoint(midPoint);
        midPoint.x *= scale;
        midPoint.y *= scale;

        // Initialize crop region at middle of one of the found faces
        int midX = (int) midPoint.x;
        int midY = (int) midPoint.y;
        CropRegion region = new CropRegion(cropActivity.cropImageView);
        int sourceWidth = cropActivity.sourceBitmap.getWidth();
        int sourceHeight = cropActivity.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, sourceWidth, sourceHeight);
        RectF faceRegion = new RectF(midX, midY, midX, midY);
        faceRegion.inset(-eyesDistance, -eyesDistance);

        // Move face region to be completely within the image bounds
        if (faceRegion.left < 0) faceRegion.inset(-faceRegion.left, -faceRegion.left);
        if (faceRegion.top < 0) faceRegion.inset(-faceRegion.top, -faceRegion.top);
        if (faceRegion.right > imageRect.right)
            faceRegion.inset(faceRegion.right - imageRect.right, faceRegion.right - imageRect.right);
        if (faceRegion.bottom > imageRect.bottom)
            faceRegion.inset(faceRegion.bottom - imageRect.bottom, faceRegion.bottom - imageRect.bottom);

        // Set the crop region to the face region
        region.configure(imageMatrix, imageRect, faceRegion, cropActivity.circleCrop, (cropActivity.aspectX != 0) && (cropActivity.aspectY != 0));

        // Set the crop region on the image view
        cropActivity.cropImageView.setCropRegion(region);
    }

    final void cropCenterSquare() {
        CropRegion region = new CropRegion(cropActivity.cropImageView);
        int sourceWidth = cropActivity.sourceBitmap.getWidth();
        int sourceHeight = cropActivity.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, sourceWidth, sourceHeight);
        int left, top, right, bottom;
        // The square uses 80% of the shorter side. For 1000x600 it is 480, then the aspect ratio
        // narrows one dimension, for example 4:3 gives 480x360.
        int squareWidth = (Math.min(sourceWidth, sourceHeight) * 4) / 5;
        int squareHeight = squareWidth;
        if ((cropActivity.aspectX != 0) && (cropActivity.aspectY != 0)) {
            if (cropActivity.aspectX > cropActivity.aspectY) {
                squareHeight = (squareHeight * cropActivity.aspectY) / cropActivity.aspectX;
            } else {
                squareWidth = (squareWidth * cropActivity.aspectX) / cropActivity.aspectY;
            }
        }
        left = (sourceWidth - squareWidth) / 2;
        top = (sourceHeight - squareHeight) / 2;
        right = left + squareWidth;
        bottom = top + squareHeight;
        RectF squareRegion = new RectF(left, top, right, bottom);

        // Set the crop region to the center square
        region.configure(imageMatrix, imageRect, squareRegion, cropActivity.circleCrop, (cropActivity.aspectX != 0) && (cropActivity.aspectY != 0));
        // Earlier regions are cleared so that only this default one remains.
        cropActivity.cropImageView.highlights.clear();

        // Set the crop region on the image view
        cropActivity.cropImageView.setCropRegion(region);
    }

    private Bitmap scaleBitmapForDetection() {
        if (cropActivity.sourceBitmap == null) return null;
        // Scale stays 1 for images 256 px wide or narrower. A 1024 px wide image gets 0.25.
        if (cropActivity.sourceBitmap.getWidth() > 256) {
            scale = 256F / cropActivity.sourceBitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(cropActivity.sourceBitmap, 0, 0, cropActivity.sourceBitmap.getWidth(), cropActivity.sourceBitmap.getHeight(), matrix, true);
    }

    @Override
    public void run() {
        imageMatrix = cropActivity.cropImageView.getImageMatrix();
        Bitmap faceBitmap = scaleBitmapForDetection();
        // The scale is inverted here so that it maps detection coordinates back to the source
        // image, for example from 0.25 to 4.
        scale = 1.0F / scale;
        // When detectFaces is false, detection is skipped, faceCount stays 0 and the result runnable
        // still posts.
        if ((faceBitmap != null) && cropActivity.detectFaces) {
            FaceDetector faceDetector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
            faceCount = faceDetector.findFaces(faceBitmap, faces);
        }
        // createBitmap can return the source itself at scale 1, so that bitmap must not be
        // recycled.
        if ((faceBitmap != null) && (faceBitmap != cropActivity.sourceBitmap)) faceBitmap.recycle();
        cropActivity.handler.post(new CropMultiFaceHelpRunnable(this));
    }
}

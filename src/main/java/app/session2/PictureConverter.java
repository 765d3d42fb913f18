package app.session2;

import org.jcodec.common.model.Picture;

/**
 * Converts a picture from one colour space into another picture of the same size.
 */
public interface PictureConverter {
    void convert(Picture src, Picture dst);
}

/*
 * Builds and writes an ftyp box: the major brand's bytes, a minor version of 512 as a 32-bit int,
 * then each compatible brand's bytes in list order.
 */
package app.session2;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FileTypeBox extends BaseTaskState {
    public final String majorBrand;
    public final int minorVersion;
    public final List compatibleBrands;

    public FileTypeBox(String majorBrand, List compatibleBrands) {
        super(new FrameConfig("ftyp"));
        new LinkedList();
        this.majorBrand = majorBrand;
        this.minorVersion = 512;
        this.compatibleBrands = compatibleBrands;
    }

    @Override // app.session2.BaseTaskState
    public final void writeContent(ByteBuffer byteBuffer) {
        // Brands are written as the bytes stringToBytes returns, with no length prefix or count,
        // so a reader can split them only if each brand is four bytes long as MP4 brand codes are.
        byteBuffer.put(UxCamSdkUtils.stringToBytes(this.majorBrand));
        byteBuffer.putInt(this.minorVersion);
        Iterator it = this.compatibleBrands.iterator();
        while (it.hasNext()) {
            byteBuffer.put(UxCamSdkUtils.stringToBytes((String) it.next()));
        }
    }
}

package app.session2;

import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.NodeBox;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * An MP4 box that the recorder writes: the header comes from JCodec's Box, the body from
 * writeContent.
 */
public abstract class BaseTaskState extends Box {

    public BaseTaskState(Header header) {
        super(header);
    }

    public abstract void writeContent(ByteBuffer buf);

    @Override
    protected void doWrite(ByteBuffer buf) {
        writeContent(buf);
    }

    @Override
    public void parse(ByteBuffer buf) {
        throw new UnsupportedOperationException("The recorder only writes " + getFourcc());
    }

    /**
     * Adds to found each box under box whose path of fourccs is path.
     */
    public static void findBoxes(Box box, List<String> path, Collection<Box> found) {
        if (path.isEmpty()) {
            found.add(box);
            return;
        }
        if (box instanceof NodeBox) {
            List<String> rest = new LinkedList<>(path);
            String fourcc = rest.remove(0);
            for (Box child : ((NodeBox) box).getBoxes()) {
                if (fourcc.equals(child.getFourcc())) {
                    findBoxes(child, rest, found);
                }
            }
        }
    }
}

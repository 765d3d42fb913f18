/*
 * Implements many small single-method interfaces in one class, with one shared instance per int
 * tag, created in the static initializer along with an empty string array and two ConverterFactory
 * objects. Most instance methods ignore the tag; only isSupported and toString read it. Static
 * helpers that need no instance sit alongside. One stores protocol-buffer unknown fields in an
 * UnknownFieldStore, recursing into groups. A pair pulls a cancelled-session URL out of a JSON
 * response kept in shared preferences. The instance methods cover tree-node building, layout
 * arrangement, media metadata decoders, WebView boundary stubs and fixed constants.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.compose.ui.unit.LayoutDirection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Result;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONObject;

public final class TypeTaggedFactory implements DisplayInfoSource, HorizontalArranger, VerticalArranger, ByteArrayConverter, BodyConverter, TreeNodeOps, ResultCallback, ActivityCallback, OccludeComposableProvider, TokenRefreshEndpoint, ComponentProvider, CollectionConsumer, StringArraySource, ListSource, LongTransform {

    /**
     * The static initializer makes one shared instance for each of tags 0–7, 9–15, 17 and 18.
     */
    public static final TypeTaggedFactory INSTANCE_0;
    public static final TypeTaggedFactory INSTANCE_1;
    public static final TypeTaggedFactory INSTANCE_2;
    public static final TypeTaggedFactory INSTANCE_3;
    public static final TypeTaggedFactory INSTANCE_4;
    public static final TypeTaggedFactory INSTANCE_5;
    public static final TypeTaggedFactory INSTANCE_6;
    public static final TypeTaggedFactory INSTANCE_7;
    /**
     * The array has zero length, so handing it to every caller of getEmptyStringArray exposes no
     * shared contents.
     */
    public static final String[] EMPTY_STRINGS;
    public static final TypeTaggedFactory INSTANCE_9;
    public static final TypeTaggedFactory INSTANCE_10;
    public static final TypeTaggedFactory INSTANCE_11;
    public static final TypeTaggedFactory INSTANCE_12;
    public static final TypeTaggedFactory INSTANCE_13;
    public static final TypeTaggedFactory INSTANCE_14;
    public static final TypeTaggedFactory INSTANCE_15;
    public static final ConverterFactory CONVERTER_24;
    public static final ConverterFactory CONVERTER_25;
    public static final TypeTaggedFactory INSTANCE_17;
    public static final TypeTaggedFactory INSTANCE_18;

    /**
     * Read only by isSupported and toString.
     */
    public final int tag;
    static {
        INSTANCE_0 = new TypeTaggedFactory(0);
        INSTANCE_1 = new TypeTaggedFactory(1);
        INSTANCE_2 = new TypeTaggedFactory(2);
        INSTANCE_3 = new TypeTaggedFactory(3);
        INSTANCE_4 = new TypeTaggedFactory(4);
        INSTANCE_5 = new TypeTaggedFactory(5);
        INSTANCE_6=new TypeTaggedFactory(6);
        INSTANCE_7=new TypeTaggedFactory(7);
        EMPTY_STRINGS=new String[0];
        INSTANCE_9=new TypeTaggedFactory(9);
        INSTANCE_10=new TypeTaggedFactory(10);
        INSTANCE_11=new TypeTaggedFactory(11);
        INSTANCE_12=new TypeTaggedFactory(12);
        INSTANCE_13=new TypeTaggedFactory(13);
        INSTANCE_14=new TypeTaggedFactory(14);
        INSTANCE_15=new TypeTaggedFactory(15);
        CONVERTER_24=new ConverterFactory(24);
        CONVERTER_25=new ConverterFactory(25);
        INSTANCE_17=new TypeTaggedFactory(17);
        INSTANCE_18=new TypeTaggedFactory(18);
    }
    public TypeTaggedFactory(int tag) {
        this.tag=tag;
    }

    /**
     * Reads one field whose tag is already in input.tag and stores it in the given store under its
     * full tag. True means keep reading and false means stop. The low three bits of the tag are
     * the wire type and the rest are the field number, so tag 42 is field 5 with wire type 2,
     * length-delimited bytes.
     */
    public static boolean parseUnknownField(int depth,CodedInput input, Object unknownFieldSetBuilderBuilder) throws IOException {
        ValueReader reader = (ValueReader) input.reader;
        int tag = input.tag;
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        long bytes;
        ByteString2 net;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            if (wireType == 5) {
                                input.checkWireType(5);
                                int value = reader.readFixed32();
                                ((UnknownFieldStore) unknownFieldSetBuilderBuilder).storeField(5 | fieldNumber << 3, value);
                                return true;
                            } else {
                                ReadyLogMessage.unknownWireType();
                                return false;
                            }
                        } else if (depth != 0) {
                            return false;
                        } else {
                            ReadyLogMessage.log("Protocol message end-group tag did not match expected tag.");
                            return false;
                        }
                    } else {
                        // Start group: nested fields go to a fresh store, and the group is read
                        // only while the new depth stays below 100.
                        UnknownFieldStore subBuilder = UnknownFieldStore.newInstance();
                        int fieldTag = fieldNumber << 3;
                        int i = depth + 1;
                        if (i < 100) {
                            while (input.readTag() != Integer.MAX_VALUE && parseUnknownField(i,input, subBuilder));

                            // The loop must stop on this field's own end-group tag. For field 5
                            // the group opens with tag 43 (5<<3|3) and must close with 44
                            // (5<<3|4).
                            if ((fieldTag | 4) == input.tag) {
                                // The nested store is marked immutable before it is stored under
                                // the start-group tag.
                                if (subBuilder.mutable) {
                                    subBuilder.mutable = false;
                                }
                                ((UnknownFieldStore) unknownFieldSetBuilderBuilder).storeField(fieldTag | 3, subBuilder);
                                return true;
                            } else {
                                ReadyLogMessage.log("Protocol message end-group tag did not match expected tag.");
                                return false;
                            }
                        }else {
                            ReadyLogMessage.log("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                            return false;
                        }

                    }
                } else {
                    net = input.readBytes();
                    ((UnknownFieldStore) unknownFieldSetBuilderBuilder).storeField((fieldNumber<<3 | 2), net);
                    return true;
                }
            } else {
                input.checkWireType(1);
                bytes = reader.readFixed64();
                ((UnknownFieldStore) unknownFieldSetBuilderBuilder).storeField(fieldNumber << 3 | 1, bytes);
                return true;
            }
        }else {
            input.checkWireType(0);
            bytes = reader.readVarint64();
            ((UnknownFieldStore) unknownFieldSetBuilderBuilder).storeField(fieldNumber<<3, bytes);
            return true;
        }
    }

    /**
     * Returns the message's own store. On first use it replaces the shared DEFAULT_INSTANCE with a
     * new store, so writes never land in the default.
     */
    public static final UnknownFieldStore getMutableUnknownFields(Object message) {
        BuilderParent builderparent = (BuilderParent) message;
        UnknownFieldStore unknownFields = builderparent.unknownFields;
        if (unknownFields == UnknownFieldStore.DEFAULT_INSTANCE) {
            unknownFields = UnknownFieldStore.newInstance();
            builderparent.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    /**
     * Returns the cancelled-session URL saved for this address hash. It returns null when an
     * argument is null or blank, when nothing valid is stored, or when anything throws while
     * reading.
     */
    public static final String readVerificationUrl(Context context, String addressHash) {
        Object resultObj;
        String responseType = null;
        if (context == null || addressHash == null || StringSplitter.isBlank(addressHash)) {
            return null;
        }
        try {
            SharedPreferences it = context.getSharedPreferences("UXCamPreferences", 0);
            String key = "verification_response_".concat(addressHash);
            String stored;
            // With no preferences object the stored text is empty, which JSONObject rejects by
            // throwing; the catch turns that into a null result.
            if (it == null) {
                stored = "";
            } else {
                stored = it.getString(key, null);
            }
            String responseType3 = stored;
            // A missing key parses as an empty object, which yields null below.
            if (responseType3 == null) {
                responseType3 = "{}";
            }
            resultObj = Result.constructor_impl(parseCancelledSessionUrl(new JSONObject(responseType3)));
        } catch (Throwable th) {
            resultObj = FailureWrapper2.failure(th);
        }
        if (!Result.isFailure_impl(resultObj)) {
            responseType = (String) resultObj;
        }
        return responseType;
    }

    /**
     * Accepts only a string under data.cancelledSessionUrl that HttpUrl.parse accepts. A
     * non-string value, a missing field or a URL with another scheme, such as ftp, gives null.
     */
    public static final String parseCancelledSessionUrl(JSONObject responseJson) {
        JSONObject data;
        Object raw;
        if (responseJson != null && (data = responseJson.optJSONObject("data")) != null) {
            raw = data.opt("cancelledSessionUrl");
        } else {
            raw = null;
        }
        String cancelledSessionUrlObj = raw instanceof String ? (String)raw:null;
        if (cancelledSessionUrlObj != null && HttpUrl.Companion.parse(cancelledSessionUrlObj) != null) {
            return cancelledSessionUrlObj;
        }
        return null;
    }

    @Override
    public MapNode replaceChild(MapSegment segment, Object element, int hash, MapNode node) {
        // A null node yields a fresh LeafNode for the element. Otherwise a new BranchNode holds
        // the element together with the existing leaf.
        LeafNode child = (LeafNode) node;
        if (child == null) {
            return new LeafNode(hash, element);
        }else {
            return new BranchNode( element, hash,  child);
        }
    }

    @Override
    public void placeChildren(ScreenDensity density,int totalSize, int[] size, int[] outPosition) {
         CharExtensions.arrange(totalSize, size, outPosition, false);
    }

    /**
     * Maps the five metadata MIME types to their decoders; the two TaggedMetadataDecoder types
     * differ only by the int passed in. A null or any other MIME type goes to
     * throwIllegalArgumentText, with the type in the message.
     */
    public MapFactory createDecoder(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    return new TaggedMetadataDecoder(0);
                case "application/x-icy":
                    return new IcyStreamDecoder();
                case "application/id3":
                    return new Id3TagDecoder(null);
                case "application/x-emsg":
                    return new TaggedMetadataDecoder(1);
                case "application/x-scte35":
                    return new SpliceInfoDecoder();
                default:
                    break;
            }
        }
        SdkLogMessage.throwIllegalArgumentText(FailureWrapper2.format("Attempted to create decoder for unsupported MIME type: ", mimeType));
        return null;
    }

    public boolean isSupported() {
        // Only tag 12 reports false.
        switch (tag) {
            case 12:
                return false;
            default:
                return true;
        }
    }

    /**
     * Accepts exactly the five MIME types createDecoder maps, so a true answer here means
     * createDecoder finds a decoder for the same format.
     */
    public boolean isMetadataMimeType(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
    }

    @Override
    public Class<ByteBuffer> getDataType() {
        return ByteBuffer.class;
    }

    @Override
    public List getDefaultList() {
        return EmptyLists.EMPTY;
    }

    /**
     * Halves the space left after both accumulated sizes and subtracts half of i, with each
     * division truncating. For example, size 100, initial 10, acc 20 and i 30 give 35 - 15 = 20.
     */
    @Override
    public int calculateOffset(int size, int i, int initialAccumulator, int acc) {
        return (size - initialAccumulator - acc) / 2 - (i / 2);
    }

    /**
     * All three WebView boundary methods throw UnsupportedOperationException on every call.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public long convertLong(long l) {
        return l;
    }

    @Override
    public float getDefaultValue(){
        return 0.0f;
    }

    @Override
    public String[] getEmptyStringArray(){
        return EMPTY_STRINGS;
    }

    /**
     * A plain cast, so any other type throws ClassCastException.
     */
    @Override
    public Object toResponseBody(Object response) {
        return (ResponseBody) response;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public void onError(ApiCall call, Throwable th) {

    }

    @Override
    public MapSegment childKeyAt(ConcurrentCacheMap li, int index) {
        return new NodeContainer(li,index);
    }

    @Override
    public void onActivity( Activity activity ) {

    }

    /**
     * Only dereferences the argument, so null throws NullPointerException while an empty
     * collection passes.
     */
    @Override
    public void checkNotEmpty(Collection collection) {
        collection.getClass();
    }

    @Override
    public List getDefaultListValue() {
        return EmptyLists.EMPTY;
    }

    @Override
    public String getSsoTokenKey() {
        return "fb_extend_sso_token";
    }

    @Override
    public ReferenceStrength emptyNode() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getAccessTokenPath() {
        return "oauth/access_token";
    }

    @Override
    public ReferenceStrength emptyTree() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public void onSetup(ApiCall call, ApiResponse response){}

    /**
     * Keeps the key and hash of the left leaf. It wraps the right leaf in a BranchNode, or makes a
     * single LeafNode when the right is null. A null left node throws NullPointerException.
     */
    @Override
    public MapNode mergeNodes(MapSegment segment, MapNode node_lhs, MapNode node_rhs) {
        HashedNode lhs= (LeafNode) node_lhs;
        LeafNode rhs= (LeafNode) node_rhs;
        Object key = lhs.key;
        int hash = lhs.hash;
        if (rhs == null) {
            return new LeafNode(hash, key);
        }else {
            return new BranchNode( key, hash,  rhs);
        }
    }

    @Override
    public void arrangeByDirection(ScreenDensity density,int size, int[] sizes, LayoutDirection layoutDirection, int[] outPositions) {
        if (layoutDirection== LayoutDirection.Ltr){
            CharExtensions.arrange(size,sizes,outPositions,false);
            return;
        }
        CharExtensions.arrange(size,sizes,outPositions,true);
    }

    @Override
    public String toString() {
        // Among the tags created here, only 11 and 15 have names; the others fall back to
        // Object.toString.
        switch (tag) {
            case 11:
                return "NoDeclaredBrand";
            case 15:
                return "Center";
            case 23:
                return "Arrangement#Center";
            default:
                return super.toString();
        }
    }

    @Override
    public Object createDispatcher(TaskTracker taskTracker) {
        Object obj = taskTracker.resolve(new ClassKey(ExecutorBinding.class, Executor.class));
        obj.getClass();
        return ExecutorWrappers.wrapExecutor((Executor)obj);
    }

    @Override
    public void setValue(MapSegment segment, MapNode node, Object value) {

    }

    @Override
    public boolean isLocked(){
        return false;
    }

    @Override
    public Object wrapBytes(byte[] bArr){
        return ByteBuffer.wrap(bArr);
    }
}

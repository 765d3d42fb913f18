/*
 * Sixteen palette constants, each computed once during class initialization by passing a long
 * literal through InboxMapper.toColor. Callers read the static fields directly. The class is
 * abstract and declares no methods, so adding a colour means adding one more field that is
 * initialised the same way.
 */
package unnamed;

public abstract class ColorPalette {
    public static final long paletteColor1 = InboxMapper.toColor(4292617766L);
    public static final long paletteColor2 = InboxMapper.toColor(4294472049L);
    public static final long paletteColor3 = InboxMapper.toColor(4279599165L);
    public static final long paletteColor4 = InboxMapper.toColor(4283096704L);
    public static final long paletteColor5 = InboxMapper.toColor(4280640491L);
    public static final long paletteColor6 = InboxMapper.toColor(4284524026L);
    public static final long paletteColor7 = InboxMapper.toColor(4286331629L);
    public static final long paletteColor8 = InboxMapper.toColor(4289170426L);
    public static final long paletteColor9 = InboxMapper.toColor(4292552567L);
    public static final long paletteColor10 = InboxMapper.toColor(4294210230L);
    public static final long paletteColor11 = InboxMapper.toColor(4293548044L);
    public static final long paletteColor12 = InboxMapper.toColor(4294677052L);
    public static final long paletteColor13 = InboxMapper.toColor(4279080072L);
    public static final long paletteColor14 = InboxMapper.toColor(4281193663L);
    public static final long paletteColor15 = InboxMapper.toColor(4283586662L);
    public static final long paletteColor16 = InboxMapper.toColor(4288783789L);
}

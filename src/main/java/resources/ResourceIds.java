/*
 * Holds three consecutive integer id constants, each one higher than the one before.
 */
package resources;

public abstract class ResourceIds {
    public static final int resIdFirst = 0x7f070093;
    public static final int resIdSecond = 0x7f070094;
    public static final int resIdThird = 0x7f070095;
}

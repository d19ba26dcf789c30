/*
 * Shared mutable static strings, read and written across the app with no synchronization. UtmRef
 * overwrites chan, chan_sub and the dp_ fields from the install referrer and copies them into
 * preferences. DAIPHU_REF names that preferences file.
 */
package tala.poker.vip;

public class KeyCore {
	/**
	 * Starts empty and becomes null when the referrer lacks the matching key; the same holds for
	 * chan_sub and every dp_ field.
	 */
	public static String chan = "";
	public static String fdpb123 = "fdpb123";
	public static String fdpxcgb = "";
	public static String fdpsadb = "fdpsadb";
	public static String f11xb = "";
	public static String chan_sub = "";
	public static String fdp1gxb = "fdp1gxb";
	public static String f123ab = "f123ab";
	public static String dp_sou = "";
	public static String fxxab = "fxxab";
	public static String fdpggxb = "";
	public static String dp_cam = "";
	public static String fdp13fdp = "fdp13fdp";
	public static String ffdpb = "ffdpb";
	public static String f33ab = "";
	public static String dp_med = "";
	public static String fdpbbb = "";
	public static String fdpfdsb = "fdpfdsb";
	public static String dp_ter = "";
	public static String fdpfdp = "uio";
	public static String dp_con = "";
	public static String fdpcab = "uio";
	public static String DAIPHU_REF = "daiphu";
	public static String fdpcaoob2 = "uiou";
	public static String fdpcaaob = "utyu";
	public static String fdpc123 = "tyu";
	public static String fdpaaaa = "asdasd";
	public static String faa = "wwrr";
	public static String fdpfffdp = "ttwerwer";
	public static String fdpaaaoob2 = "tgrrtrtr";
	public static String fdpccaob = "aaaa";
	public static String fdpggddxb = "asdasd";
	public static String fdadpggxb = "adasdasd";
	public static String fdpggggxb = "asdasd";
}

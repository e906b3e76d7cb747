/*
 * Encodes a string as an int array of 0s and 1s, sixteen values per char with the highest bit
 * first, and decodes such arrays back. main round-trips a sample string and prints both forms.
 */
package udf;

public class StringHex {
	private static final int ENCODE_BITS = 16;

	public static void main(String[] args) {

		String test = "@dasd&^%$#$%#@#$@#$你哈啊卡仕达是的";
		// 编码、解码、输出测试
		System.out.println("Input  String: " + test);
		int[] i = stringToInts(test);
		System.out.print("Encode arrays: ");
		for (int j : i) {
			System.out.print(j);
		}
		System.out.println("\nDecode String: " + intsToString(i));

	}

	/**
	 * 将整型数组还原为字符串
	 * 
	 * @param ints
	 *            编码后的字符串（整型数组）
	 * @return 原字符串
	 */
	public static String intsToString(int[] ints) {
		int[] tem = new int[ENCODE_BITS];
		StringBuffer sb = new StringBuffer();
		// Only whole groups of sixteen values are decoded; a trailing remainder is ignored.
		int loop = ints.length / ENCODE_BITS;
		for (int i = 0; i < loop; i++) {
			for (int j = i * ENCODE_BITS; j < i * ENCODE_BITS + ENCODE_BITS; j++) {
				tem[j - i * ENCODE_BITS] = ints[j];
			}
			sb.append(intsToChar(tem));
		}
		return sb.toString();
	}

	/**
	 * 将字符串按照特定编码规则进行编码，其中每bit用一个整型存贮
	 * 
	 * @param dist
	 *            待编码字符串
	 * @return 编码后的整型数组
	 */
	public static int[] stringToInts(String dist) {
		int len = dist.length();
		int[] ints = new int[ENCODE_BITS * len];
		char[] cs;
		for (int i = 0; i < len; i++) {
			cs = charToInts(dist.charAt(i)).toCharArray();
			for (int j = i * ENCODE_BITS; j < i * ENCODE_BITS + ENCODE_BITS; j++) {
				ints[j] = Integer.parseInt(cs[j - i * ENCODE_BITS] + "");
			}
		}
		return ints;
	}

	/**
	 * 将字符转换为2进制串表示（不足ENCODE_BITS位以前缀0补齐，即保证返回值长度为ENCODE_BITS）bit
	 * 
	 * @param c
	 *            待编码字符
	 * @return 指定长度的2进制串
	 */
	public static String charToInts(char c) {
		// Integer.toBinaryString omits leading zeros. For example, 'A' (65) gives "1000001", and
		// nine zeros are prepended to make "0000000001000001". A char never needs more than 16
		// digits, so len is never negative.
		String bin = Integer.toBinaryString(c);
		int len = ENCODE_BITS - bin.length(); // 按照ENCODE_BITS位编码
		// 不足ENCODE_BITS位则以0补位
		for (int i = 1; i <= len; i++) {
			bin = "0" + bin;
		}
		return bin;
	}

	/**
	 * 将指定整型数组表示的2进制值转换为字符
	 * 
	 * @param ints
	 *            指定的2进制值ENCODE_BITS位
	 * @return 解码后的字符
	 */
	public static char intsToChar(int[] ints) {
		int codePoint = 0;
		// The first element carries weight 2^(length-1), matching the highest-bit-first order of
		// charToInts.
		for (int i = ints.length; i >= 1; i--)
			codePoint += ints[ints.length - i] * Math.pow(2, i - 1);
		return Character.toChars(codePoint)[0];
	}

}

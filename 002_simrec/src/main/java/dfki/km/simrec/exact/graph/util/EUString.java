/*
 * Static helpers that split and join space-delimited token strings, copy and extend String arrays,
 * check or change the case of the first character, and make random hex identifiers. Default
 * delimiters come from DELIMITER, which is inherited through UTIL. Splitting drops empty tokens
 * and joining puts back single delimiters, which is how clean collapses runs of separators.
 * newUniqueString hashes a random number with SHA-1 and turns the digest into text with hexEncode.
 */
package dfki.km.simrec.exact.graph.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.StringTokenizer;

//Utility methods for Strings
public final class EUString implements UTIL {

	public static final String[] split(String string) {
		return split(string, DELIMITER);
	}

	public static final String[] split(String string, String delimiter) {
		// StringTokenizer treats each character of delimiter as a separator and skips empty
		// tokens, so "a  b" gives {"a","b"} and a string of only delimiters gives an empty array.
		StringTokenizer st = new StringTokenizer(string, delimiter);
		String[] toReturn = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			toReturn[i] = st.nextToken();
			i++;
		}
		return toReturn;
	}

	// substring everything right from the first occurance of 'c'
	public static final String substringFirstOccurance(String string, char c) {
		// Example: "ns:local" with ':' gives "local"; if c is absent the input is returned
		// unchanged.
		int index = string.indexOf(c);
		if (index != -1) {
			return string.substring(index + 1);
		}
		return string;

	}

	public static final String append(String[] array) {
		return append(array, DELIMITER);
	}

	public static final int countPrefix(String toWork, char prefix) {
		int toReturn = 0;
		int length = toWork.length();
		// Counts only the leading run: "--a-" with '-' gives 2, and an empty string gives 0.
		for (int i = 0; i < length; i++) {
			if (toWork.charAt(i) == prefix) {
				toReturn++;
			} else {
				break;
			}
		}
		return toReturn;
	}

	public static final int countSuffix(String toWork, char suffix) {
		int toReturn = 0;
		int length = toWork.length() - 1;
		// Walks back from the last character, so "ab!!" with '!' gives 2.
		for (int i = length; i > -1; i--) {
			if (toWork.charAt(i) == suffix) {
				toReturn++;
			} else {
				break;
			}
		}
		return toReturn;
	}

	public static final String append(Iterable<String> iterable, String delimiter) {
		StringBuilder sb = new StringBuilder();
		for (String str : iterable) {
			sb.append(str).append(delimiter);
		}
		// Every element is followed by the delimiter and trim removes only trailing whitespace, so
		// a space delimiter leaves no trailing separator but {"a","b"} with "," gives "a,b,".
		return sb.toString().trim();
	}

	public static final String append(Iterable<String> iterable) {
		return append(iterable, DELIMITER);
	}

	public static final String clean(String label, String delimiter) {
		// Splits on any character of delimiter and rejoins with DELIMITER, so clean("a,,b", ",")
		// gives "a b".
		String[] tokens = EUString.split(label, delimiter);
		return append(tokens);
	}

	/**
	 * Joins with the delimiter between elements only, e.g. {"a","b","c"} with " " gives "a b c";
	 * an empty array gives "".
	 */
	public static final String append(String[] array, String delimiter) {
		StringBuilder sb = new StringBuilder();
		// Index of the last element, which is appended after the loop without a delimiter; -1
		// means the array is empty.
		int wLength = array.length - 1;
		if (wLength < 0) {
			return "";
		}
		for (int i = 0; i < wLength; i++) {
			sb.append(array[i]).append(delimiter);
		}
		sb.append(array[wLength]);
		return sb.toString();
	}

	// Removes last element from a String Array
	public static String[] decrement(String[] array) {
		// An empty array makes the size -1, so the allocation throws NegativeArraySizeException;
		// tail below behaves the same way.
		String[] toReturn = new String[array.length - 1];
		System.arraycopy(array, 0, toReturn, 0, array.length - 1);
		return toReturn;
	}

	// Adds an element to a String Array
	public static String[] increment(String[] array, String element) {
		String[] toReturn = new String[array.length + 1];
		System.arraycopy(array, 0, toReturn, 0, array.length);
		toReturn[array.length] = element;
		return toReturn;
	}

	// Appends two String Array
	public static final String[] append(String[] first, String[] second) {
		String[] toReturn = new String[first.length + second.length];
		System.arraycopy(first, 0, toReturn, 0, first.length);
		System.arraycopy(second, 0, toReturn, first.length, second.length);
		return toReturn;
	}

	// prepends new element to the beginning of a String Array
	public static final String[] append(String string, String[] array) {
		String[] toReturn = new String[array.length + 1];
		toReturn[0] = string;
		System.arraycopy(array, 0, toReturn, 1, array.length);
		return toReturn;
	}

	// removes the first element from a String Array
	public static final String[] tail(String[] array) {
		String[] toReturn = new String[array.length - 1];
		System.arraycopy(array, 1, toReturn, 0, array.length - 1);
		return toReturn;
	}

	// checks if a String Array contains 'str'
	public static final boolean contains(String str, String[] array) {
		for (String e : array) {
			// A null element in array makes this call throw NullPointerException, and a null str
			// matches nothing.
			if (e.equals(str))
				return true;
		}
		return false;
	}

	public static final String newUniqueString(String prefix, String suffix) {
		StringBuilder sb = new StringBuilder();
		// If newUniqueString returns null, StringBuilder appends the text "null" between prefix
		// and suffix.
		sb.append(prefix).append(newUniqueString()).append(suffix);
		return sb.toString();
	}

	public static final boolean startsWithLowerLetter(String string) {
		// Characters that lowercasing leaves unchanged, such as digits, count as lower; an empty
		// string throws StringIndexOutOfBoundsException.
		String temp = String.valueOf(string.charAt(0)).toLowerCase();
		if (temp.charAt(0) == string.charAt(0)) {
			return true;
		}
		return false;
	}

	public static final String startWithUpperLetter(String string) {
		// Only the first character changes, so "music" gives "Music"; if uppercasing yields
		// several characters, only the first one is kept.
		String toUpperLetter = String.valueOf(string.charAt(0)).toUpperCase();
		char[] toWork = new char[string.length()];
		toWork[0] = toUpperLetter.charAt(0);
		for (int i = 1; i < string.length(); i++) {
			toWork[i] = string.charAt(i);
		}
		return String.valueOf(toWork);
	}

	/**
	 * Hashes a random long with SHA-1 and hex-encodes the 20-byte digest into 40 characters;
	 * returns null if either algorithm is unavailable.
	 */
	public static String newUniqueString() {
		try {
			SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
			String randomNum = new Long(prng.nextLong()).toString();
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] result = sha.digest(randomNum.getBytes());
			return hexEncode(result);
		} catch (NoSuchAlgorithmException e) {
			EULogger.warn(EUString.class, e);
		}
		return null;
	}

	private static String hexEncode(byte[] aInput) {
		StringBuilder result = new StringBuilder();
		char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		for (int idx = 0; idx < aInput.length; ++idx) {
			byte b = aInput[idx];
			// High nibble first, so byte 0x3c gives "3c"; the mask keeps the index within 0..15
			// even for negative bytes.
			result.append(digits[(b & 0xf0) >> 4]);
			result.append(digits[b & 0x0f]);
		}
		return result.toString();
	}

	public static final void main(String[] args) throws Exception {

		peter(args);

		System.out.println("assdf");
	}

	public static final void peter(String[] args) throws Exception {

		try {

			// The exception thrown at i == 5 is wrapped and rethrown after finally prints, so
			// main's later print is never reached.
			for (int i = 0; i < 10; i++)
				if (i == 5) {
					throw new Exception("a");
				}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			System.out.println("jooo");
		}
	}
}

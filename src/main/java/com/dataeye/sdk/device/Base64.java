/*
 * Encodes bytes with the standard Base64 alphabet and "=" padding. It also adds a space after each
 * run of 15 four-character groups, so longer output differs from plain Base64.
 */
package com.dataeye.sdk.device;

public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Encodes the byte array as Base64, inserting a space after every 15 four-character groups.
	 *
	 * @param input the byte array (not null)
	 * @return the Base64 string (not null)
	 */
	public static String encode(byte[] input) {
		int iLen = input.length;
		StringBuffer out = new StringBuffer( input.length * 3/2 );
		
		int ip = 0;
		int iEnd = iLen;
		int mod = 0;
		// Consumes whole three-byte blocks, each split into four 6-bit alphabet indices. The one
		// or two leftover bytes are handled after the loop.
		while (ip <= iEnd - 3) {
			int i0 = input[ip++] & 0xff;
			int i1 = input[ip++] & 0xff;
			int i2 = input[ip++] & 0xff;
			int o0 = i0 >>> 2;
			int o1 = ( (i0 & 3) << 4)  | (i1 >>> 4);
			int o2 = ( (i1 & 0xf) << 2)  | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			
			out.append(ALPHABET[o0]);
			
			out.append(ALPHABET[o1]);
			
			out.append(ALPHABET[o2]);
			
			out.append(ALPHABET[o3]);
			
			mod++;
			// 15 groups are 60 characters, then a space. A 45-byte input therefore ends with a
			// trailing space even though nothing follows it.
			if(mod>=15){
				out.append(" ");
				mod = 0 ;
			}

		}

		// Two leftover bytes give three characters plus one "=". For example, bytes 0x4D 0x61 give
		// "TWE=".
		if (ip == iEnd - 2) {
			int i0 = input[ip++] & 0xff;
			int i1 = input[ip++] & 0xff;
			int o0 = i0 >>> 2;
			int o1 = ( (i0 & 3) << 4)  | (i1 >>> 4);
			int o2 = (i1 & 0xf) << 2;
			
			out.append(ALPHABET[o0]);
			
			out.append(ALPHABET[o1]);
			
			out.append(ALPHABET[o2]);
			
			out.append("=");


		} else if (ip == iEnd - 1) {
			// One leftover byte gives two characters plus "==".
			int i0 = input[ip++] & 0xff;
			int o0 = i0 >>> 2;
			int o1 = (i0 & 3) << 4;
			
			out.append(ALPHABET[o0]);
			out.append(ALPHABET[o1]);
			out.append("==");


		}
		
		return out.toString();    
		
	}
}

/*
 * Closes a stream if it is non-null, printing any IOException instead of throwing it.
 */
package com.evrania.sdk.tppay.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
	public static void closeStream(Closeable stream) {
		if (stream != null) 
		{
			try{
				stream.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Loads level definitions from a raw resource that holds DES-encrypted JSON. It reads the whole
 * resource into memory, decrypts it to a UTF-8 string, and hands the result to the shared Gson
 * parser in DefinitionReader.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.IOUtils;

public class ByteDefinitionReader extends DefinitionReader {

	@Override
	public List<LevelDefinition> read(Context context, int definitionsResId) {
		Logger.log("Decoding quiz definition.");
		InputStream definitionIs = context.getResources().openRawResource(definitionsResId);
		ByteArrayOutputStream definitionBaos = new ByteArrayOutputStream();
		try {
			IOUtils.copy(definitionIs, definitionBaos);
			List<LevelDefinition> definition = parseJson(decrypt(definitionBaos.toByteArray()));
			Logger.log("Decoding complete.");
			return definition;
		} catch (Exception e) {
			// Any failure while copying, decrypting or parsing becomes an unchecked exception
			// without the original cause.
			throw new RuntimeException("Cannot read quiz definition");
	    } finally {
			// Runs in finally, so the resource stream is closed whether decoding succeeded or
			// failed. The in-memory buffer needs no closing.
			IOUtils.closeQuietly(definitionIs);
		}
	}

	private String decrypt(final byte [] encrypted) throws Exception {
		String password="gaderypo";
		DESKeySpec keySpec = new DESKeySpec(password.getBytes("UTF8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);
		// Giving only "DES" uses the provider's default mode and padding, which must match how the
		// resource was encrypted.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(encrypted), "UTF-8");
	}


}

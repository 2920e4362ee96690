/*
 * Stores and checks a gesture pattern as the SHA-1 digest of its cell sequence, kept Base64
 * encoded under one key in the private "config" SharedPreferences. saveLockPattern and
 * checkPattern both hash through patternToHash, so a pattern matches only with the same cells in
 * the same order.
 */
package com.torneza.view.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码的保存和校验
 * <p>
 * 只保存图案的SHA-1摘要（每个点为 行*3+列 的一个字节），存在SharedPreferences "config" 中。
 */
public class LockPatternUtils {

	private static final String KEY_PATTERN = "lockPattern";

	private SharedPreferences sp;

	public LockPatternUtils(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * 保存手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes synchronously, so a checkPattern call made right after saving sees the new
		// value.
		sp.edit().putString(KEY_PATTERN, Base64.encodeToString(patternToHash(pattern), Base64.NO_WRAP)).commit();
	}

	/**
	 * 校验手势密码，没有保存过时返回false
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = sp.getString(KEY_PATTERN, null);
		if (saved == null) {
			return false;
		}
		// Both sides are raw digest bytes; the stored string is decoded with the same NO_WRAP flag
		// it was encoded with.
		return Arrays.equals(Base64.decode(saved, Base64.NO_WRAP), patternToHash(pattern));
	}

	private static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < pattern.size(); i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// Each cell becomes one byte from 0 to 8; for example, row 1, column 2 gives 5. The
			// order of cells is kept, so drawing the same cells in reverse gives a different
			// digest.
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			return MessageDigest.getInstance("SHA-1").digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			// Rethrown unchecked, so callers don't have to handle a checked exception.
			throw new RuntimeException(e);
		}
	}
}

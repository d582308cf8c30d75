/*
 * Encrypts JSON strings and decrypts received byte blocks with AES in CBC mode without padding,
 * taking the key and IV from a new KeyIvProvider on every call. encrypt pads the JSON's UTF-8 form
 * to a multiple of 256 bytes by adding a random "dummy" member, so the cipher always gets whole
 * blocks, and reports through getErrorCode. decrypt expects a 16-byte clear header starting with
 * '1', followed by ciphertext whose plaintext opens with a 16-byte header holding a big-endian
 * length and a version byte. decryptToString decrypts the whole input as UTF-8 text. Both decrypt
 * paths report through getStatus, and decrypt also records the version byte for getVersion.
 */
package com.dalratix.av.avcontroller.crypto;

import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadCipher {
    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Result of the most recent encrypt call: 0 after success, otherwise the negative code of the
     * step that failed. The decrypt methods never touch it, so it keeps its value until encrypt
     * runs again.
     */
    private int errorCode;

    /**
     * Result of the most recent decrypt or decryptToString call, 0 on success. It is separate from
     * errorCode, so callers must read the getter that matches the method they called.
     */
    private int status;

    /**
     * 暗号化バージョン
     */
    private int version;

    public PayloadCipher() {
        this.status = 0;
        this.version = 0;
        this.errorCode = 0;
    }

    /**
     * Encrypt UTF-8 string.
     * @param str String to encrypt
     * @return encrypted byte[]
     */
    public final byte[] encrypt(String str) {
        byte[] bytes = null;

        if (str == null) {
            this.errorCode = -10;
            return null;
        }
        //////////////////////////////////////
        //add dummy
        //////////////////////////////////////
        try {
            if (str != null) {
                int iLenRawJSON;
                String dummyJSON;
                JSONObject rootJSON;
                byte[] strBytes = str.getBytes("utf-8");
                iLenRawJSON = strBytes.length;
                // Input whose UTF-8 length is already a multiple of 256 bytes is encrypted as is,
                // without being parsed. Anything else must be valid JSON, or a JSONException ends
                // the call with -7.
                if (iLenRawJSON % 256 != 0) {
                    rootJSON = new JSONObject(str);
                    // The length is measured again on the re-serialized object, because that form
                    // is what gets encrypted and its size can differ from the input text.
                    iLenRawJSON = rootJSON.toString().getBytes("utf-8").length;
                    // pad the JSON up to a multiple of 256 bytes with a random "dummy" value
                    String newDummy = ",\"dummy\":\"\"";
                    byte[] dummyRawBytes = newDummy.getBytes("utf-8");
                    int sizedummyRawBytes = dummyRawBytes.length;
                    // The dummy member adds 11 bytes of comma, key and quotes plus iLenDummy
                    // one-byte ASCII letters; for a 100-byte object, 256 - (111 % 256) = 145
                    // letters, so 100 + 11 + 145 = 256.
                    int iLenDummy = 256 - (iLenRawJSON + sizedummyRawBytes) % 256;
                    if (iLenDummy == 0) {
                        dummyJSON = "";
                    } else {
                        SecureRandom random = new SecureRandom();
                        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < iLenDummy; i++) {
                            int number = random.nextInt(base.length());
                            char targetChar = base.charAt(number);
                            buffer.append(targetChar);
                        }
                        dummyJSON = buffer.toString();
                    }
                    rootJSON.put("dummy", dummyJSON);
                    str = rootJSON.toString();
                }
            } else {
                str = null;
            }
            bytes = str.getBytes("utf-8");

        } catch (UnsupportedEncodingException e) {
            // This case does not return: bytes stays null, so the check below replaces -7 with
            // -10.
            this.errorCode = -7;
            e.printStackTrace();

        } catch (JSONException e) {
            this.errorCode = -7;
            e.printStackTrace();
            return null;
        }

        if (bytes == null) {
            this.errorCode = -10;
            return null;
        }
        ////////////////////////////////////////////////
        // Encrypt
        ////////////////////////////////////////////////
        byte[] ret = null;
        // A new provider is created on each call; a null key or IV stops with -8 before any cipher
        // work.
        KeyIvProvider kvp = new KeyIvProvider();
        byte[] key = kvp.getKey();
        byte[] iv = kvp.getIv();
        if (key == null || iv == null) {
            this.errorCode = -8;
            return null;
        }
        try {

            Cipher cipher;
            // Above API level 26 the IV is passed as an IvParameterSpec. Older levels wrap it in
            // AES AlgorithmParameters, whose init(byte[]) declares IOException, which is why that
            // exception is caught below.
            if (Build.VERSION.SDK_INT > 26) {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                IvParameterSpec iv_param = new IvParameterSpec(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, k, iv_param);
            } else {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                AlgorithmParameters param = AlgorithmParameters.getInstance("AES");
                param.init(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, k, param);
            }
            // NoPadding needs an input length that is a multiple of the 16-byte AES block, and the
            // 256-byte padding above provides one. Any other length raises
            // IllegalBlockSizeException, reported as -4.
            ret = cipher.doFinal(bytes);
        } catch (NoSuchAlgorithmException e) {
            this.errorCode = -6;
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            this.errorCode = -10;
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            this.errorCode = -10;
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            this.errorCode = -4;
            e.printStackTrace();
        } catch (BadPaddingException e) {
            this.errorCode = -4;
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            this.errorCode = -6;
            e.printStackTrace();
        } catch (IOException e) {
            this.errorCode = -10;
            e.printStackTrace();
        }

        // Success clears a code left by an earlier failed call; on failure ret stays null and the
        // code set in the catch is kept.
        if (ret != null) {
            this.errorCode = 0;
        }

        return ret;
    }

    /**
     * Result code of the last decryption.
     * @return 0 on success, negative on error
     */
    public final int getStatus() {
        return status;
    }

    /**
     * Decrypt received bytes and return the payload.
     * @return bytes / null
     */
    public final byte[] decrypt(byte[] xml) {

        byte[] cipherBuffer;

        // At least 32 bytes are needed: the 16-byte clear header plus one 16-byte cipher block.
        if (xml == null || xml.length < 16 * 2) {
            this.status = -7;
            return null;
        }

        // The first header byte must be the character '1', compared as its byte value; any other
        // value ends with -2.
        if (xml[0] != '1') {
            this.status = -2;
            return null;
        }

        // 暗号化されている部分(=Payload相当部分)のサイズ
        // 先頭16Byteは暗号化対象外
        int cipherBufferSize = xml.length - 16;

        // 16の倍数ではない場合のチェック
        if (cipherBufferSize % 16 != 0) {
            this.status = -4;
            return null;
        }


        ////////////////////////////////////////////////
        // Decrypt
        ////////////////////////////////////////////////
        cipherBuffer = new byte[cipherBufferSize];

        // Only the bytes after the 16-byte header are decrypted; beyond its first byte, the header
        // is not read.
        System.arraycopy(xml, 16, cipherBuffer, 0, cipherBufferSize);

        KeyIvProvider kvp = new KeyIvProvider();
        byte[] key = kvp.getKey();
        byte[] iv = kvp.getIv();
        if (key == null || iv == null) {
            this.status = -8;
            return null;
        }

        byte[] pad = null;
        try {

            Cipher cipher;
            if (Build.VERSION.SDK_INT > 26) {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                IvParameterSpec iv_param = new IvParameterSpec(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, k, iv_param);
            } else {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                AlgorithmParameters param = AlgorithmParameters.getInstance("AES");
                param.init(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, k, param);
            }
            // Every exception from setup or decryption is only printed, leaving pad null so that
            // the check below reports -1.
            pad = cipher.doFinal(cipherBuffer);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pad == null) {
            this.status = -1;
            return null;

        } else {
            ///////////////////////////////////////////////
            // データの先頭4Byteを払い出し
            // この4BytesはParddingされる前のPayloadのサイズ
            ///////////////////////////////////////////////
            int ivDataSize = ((((((pad[0] & 0xFF) << 8) + (pad[1] & 0xFF)) << 8) + (pad[2] & 0xFF)) << 8) + (pad[3] & 0xFF);

            ///////////////////////////////////////////////
            // 5Byte目は暗号化バージョン (3以上は未対応)
            ///////////////////////////////////////////////
            this.version = pad[4];
            // version is stored before this check, so getVersion reports the byte even when the
            // call is rejected here with -6.
            if (pad[4] >= 3) {
                this.status = -6;
                return null;
            }
            // The length read big-endian from the first four plaintext bytes must fit after the
            // 16-byte plaintext header: 00 00 01 2C gives 300, which needs at least 316 decrypted
            // bytes. A set top bit in the first byte makes the length negative, which is also
            // rejected with -5.
            int padbufsize = pad.length - 16;
            if (ivDataSize < 0 || ivDataSize > padbufsize) {
                this.status = -5;
                return null;
            }

            ///////////////////////////////////////////////
            // 先頭16Byteのヘッダを除いた部分を取り出す
            ///////////////////////////////////////////////
            byte[] payloadBuffers = new byte[ivDataSize];
            // Bytes past the declared length are dropped.
            System.arraycopy(pad, 16, payloadBuffers, 0, ivDataSize);

            this.status = 0;

            return payloadBuffers;
        }
    }

    /**
     * Decrypt encrypted bytes to string.
     * @return String
     */
    public final String decryptToString(byte[] xml) {
        String str = null;

        // Unlike decrypt, there is no header, length or block-size check here. An input whose
        // length is not a multiple of 16 fails inside doFinal and ends with -1.
        if (xml == null) {
            this.status = -1;
            return null;
        }

        KeyIvProvider kvp = new KeyIvProvider();
        byte[] key = kvp.getKey();
        byte[] iv = kvp.getIv();
        if (key == null || iv == null) {
            this.status = -8;
            return null;
        }

        // =======================================
        // Decrypt
        // =======================================
        byte[] pad = null;
        try {

            Cipher cipher;
            if (Build.VERSION.SDK_INT > 26) {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                IvParameterSpec iv_param = new IvParameterSpec(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, k, iv_param);
            } else {
                SecretKeySpec k = new SecretKeySpec(key, "AES");
                AlgorithmParameters param = AlgorithmParameters.getInstance("AES");
                param.init(iv);
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, k, param);
            }
            // The whole input is decrypted, so the result keeps any padding the sender added.
            pad = cipher.doFinal(xml);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pad == null) {
            this.status = -1;
            return null;
        }

        byte[] buf = new byte[pad.length];
        System.arraycopy(pad, 0, buf, 0, pad.length);
        this.status = 0;
        if (buf != null) {
            try {
                // The full plaintext, trailing bytes included, is decoded as UTF-8.
                str = new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.status = -1;
                return null;
            }
        }

        this.status = 0;

        return str;
    }

    /**
     * Version byte from the last decrypt call that got far enough to read it; decryptToString
     * leaves it unchanged.
     */
    public final int getVersion()
    {
        return this.version;
    }
}

/*
 * Serves plaintext audio from a downloaded track whose file holds AES-GCM encrypted blocks after a
 * header. f checks the address, loads the download's entry and key through OfflineStore, opens the
 * file and sets the start position and byte count. r checks the account and expiry on every call,
 * decrypts the block holding the current position into a one-block cache when needed, and copies
 * from it. close releases the file, zeroes the key and resets the cache, so r called after close
 * throws the expiry error.
 */
package app.offline;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class OfflineAudioDataSource extends x0.c_2 {
    /**
     * Plaintext of block chunkIndex, reused while reads stay inside that block.
     */
    public byte[] chunk;
    // -1 matches no block index, so the first read of a new source decrypts its block.
    public long chunkIndex = -1L;
    public OfflineEntry entry;
    public RandomAccessFile file;
    /**
     * Bytes still to serve. Once it reaches 0, r returns -1.
     */
    public long bytesLeft;
    public boolean opened;
    /**
     * Absolute offset in the plaintext audio, not in the file.
     */
    public long position;
    public Uri uri;

    public OfflineAudioDataSource(boolean isNetwork) {
        super(isNetwork);
    }

    @Override
    public final void close() throws IOException {
        try {
            RandomAccessFile f = file;
            // file is null when opening failed before the RandomAccessFile was created.
            if (f != null) {
                f.close();
            }
        } finally {
            file = null;
            chunk = null;
            chunkIndex = -1L;
            // wipe the decrypted key before dropping the entry
            OfflineEntry e = entry;
            if (e != null && e.key != null) Arrays.fill(e.key, (byte) 0);
            entry = null;
            uri = null;
            // opened is set only after a successful open, so e() runs at most once and only for an
            // open that succeeded.
            if (opened) {
                opened = false;
                e();
            }
        }
    }

    @Override
    public final long f(x0.n_2 dataSpec) throws IOException {
        i(dataSpec);
        Uri uri = dataSpec.a;
        this.uri = uri;
        try {
            // Only the offline scheme checked here with host "track" is accepted. The track id is
            // the URI's last path segment.
            if (!"rentavia-offline".equals(uri.getScheme()) || !"track".equals(this.uri.getHost())) {
                throw new IOException("Invalid download address.");
            }
            String trackId = this.uri.getLastPathSegment();
            OfflineEntry loadEntry = OfflineStore.readDownload(OfflineStore.getDownloadFile(ApiClient.userId, trackId), false, true);
            this.entry = loadEntry;
            // A start equal to size is allowed and gives bytesLeft 0.
            if (dataSpec.e > loadEntry.size) throw new IOException("Seek outside downloaded audio.");
            this.file = new RandomAccessFile(loadEntry.file, "r");
            this.position = dataSpec.e;
            long requested = dataSpec.f;
            // -1 means read to the end. With size 1000 and start 200, -1 gives 800, and a request
            // for 5000 is also cut to 800.
            if (requested == -1) requested = loadEntry.size - this.position;
            else requested = Math.min(requested, loadEntry.size - this.position);
            this.bytesLeft = requested;
            this.opened = true;
            this.m(dataSpec);
            return this.bytesLeft;
        } catch (Exception failure) {
            // Any failure closes first, which zeroes the key and clears all state. Exceptions that
            // are not IOExceptions are wrapped.
            this.close();
            throw failure instanceof IOException ? (IOException) failure : new IOException("Could not open protected audio.", failure);
        }
    }

    @Override
    public final Uri j() {
        return this.uri;
    }

    @Override
    public final int r(
            byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) return 0;
        else if (this.bytesLeft == 0L) return -1;
        long blockIndex;
        OfflineEntry entry = this.entry;
        // Checked on every read, so a lapsed account or expiry stops playback at the next call
        // even if the block is already cached.
        if (entry != null && OfflineStore.isPremiumAccount(entry.ownerId) && entry.expiresAt > OfflineStore.trustedNow()) {
            // each stored block holds up to 65536 bytes of audio followed by a 16-byte GCM tag
            blockIndex = this.position / 65536L;
            if (this.chunkIndex != blockIndex) {
                try {
                    // The last block can be short. With size 100000, block 1 holds min(65536,
                    // 34464) = 34464 bytes plus the 16-byte tag, so 34480 are read.
                    byte[] cipherText = new byte[(int) Math.min(65536L, entry.size - blockIndex * 65536L) + 16];
                    // Blocks sit at a stride of 65552 (65536 + 16) after entry.offset. Block 2
                    // starts at offset + 131104.
                    this.file.seek(entry.offset + (blockIndex * 65552L));
                    this.file.readFully(cipherText);
                    // With an 8-byte prefix, the 12-byte nonce is the prefix followed by the block
                    // index as a big-endian int.
                    byte[] nonce = ByteBuffer.allocate(12).put(entry.noncePrefix).putInt((int) blockIndex).array();
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE. A 128-bit tag matches the 16 bytes stored per
                    // block.
                    cipher.init(2, new SecretKeySpec(entry.key, "AES"), new GCMParameterSpec(128, nonce));
                    // The associated data binds each block to its package id and index, so a block
                    // moved to another position or package fails the tag check.
                    cipher.updateAAD((entry.packageId + ":" + blockIndex).getBytes(StandardCharsets.UTF_8));
                    this.chunk = cipher.doFinal(cipherText);
                    // The index is recorded only after doFinal verifies the tag, so a failed block
                    // is tried again on the next read.
                    this.chunkIndex = blockIndex;
                } catch (Exception failure) {
                    throw new IOException("Protected download is damaged or belongs to another device.", failure);
                }
            }
            // The variable now holds a byte count: the smallest of the request, the bytes left and
            // the rest of the cached block. At position 65530 with 100 requested, only 6 are
            // copied, and the next call moves to block 1.
            blockIndex = (int) Math.min(Math.min(readLength, this.bytesLeft), this.chunk.length - (int) (this.position % 65536L));
            System.arraycopy(this.chunk, (int) (this.position % 65536L), buffer, offset, (int) blockIndex);
            this.position += blockIndex;
            this.bytesLeft -= blockIndex;
            this.d((int) blockIndex);
            return (int) blockIndex;
        }
        throw new IOException("Your offline authorization expired.");
    }
}

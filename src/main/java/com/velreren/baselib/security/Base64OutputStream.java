/*
 * Buffers single bytes in a 1024-byte array and passes them, or whole caller arrays, through a
 * Base64 processing object. Each processed chunk is written to the wrapped stream. The object's
 * output array is reused and grown as needed. close pushes out buffered bytes, runs one final
 * empty chunk with finish set, then closes or only flushes the wrapped stream depending on flag
 * bit 0x10.
 */
package com.velreren.baselib.security;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {

	/**
	 * The object chosen by the constructor's encode flag; its output array carries results between
	 * process and the write to out.
	 */
	Base64.CardViewComponent encoder;
	byte[] buffer = null;

	int bufferCount = 0;
    /**
     * Keeps the constructor flags; close tests bit 0x10.
     */
    int mode = 0;

	public Base64OutputStream( OutputStream output, int flags ) {
		this( output, flags, true );
	}

	public Base64OutputStream( OutputStream output, int flags, boolean encode ) {
		super( output );

		// Encoding or decoding?
		if ( encode ) {
			this.encoder = new Base64.Encoder( flags, null );
		} else {
		    this.encoder = new Base64.LoginResultHolder( flags, null );
		}
		
		this.mode = flags;
	}

	void flushBuffer() throws IOException {
		// An empty buffer skips the process call entirely.
		if ( bufferCount > 0 ) {
			encodeChunk( buffer, 0, bufferCount, false );
			bufferCount = 0;
		}
	}

    static byte[] EMPTY = new byte[0];
	/*
	 * 处理一批数据.finish=true表示处理最后一批数据.
	 */

	void encodeChunk( byte[] input, int offset, int length,
			boolean finish ) throws IOException {

		// Grows the output array to at least maxOutputSize(length) before process writes into it.
		encoder.output = ensureCapacity( encoder.output, encoder.maxOutputSize( length ) );
		// A false result from process surfaces as Base64DataException.
		if ( !encoder.process(input, offset, length, finish) )
			throw new Base64DataException( "bad base-64" );

		// Only the first outputLength bytes of the reused array are valid for this chunk.
		out.write( encoder.output, 0, encoder.outputLength );
	}
	
	
	/**
	 * 确保传进来的byte[]容量足够,如果byte[]array.length足够的话.直接返回array.否则返回一个
	 * 相应容量的byte[]
	 */
	byte[] ensureCapacity( byte[] array, int capacity ) {
		if ( array == null || array.length < capacity )
			array = new byte[capacity];
		return array;
	}

	@Override
	public void close() throws IOException {
		// The first failure is remembered, so the wrapped stream is still closed or flushed.
		IOException thrown = null;
		try {
			flushBuffer();
			// The zero-length call with finish=true lets the object emit anything it still holds.
			encodeChunk( EMPTY, 0, 0, true);
		} catch ( IOException e ) {
			thrown = e;
		}
		try {
			// With bit 0x10 set, the wrapped stream stays open and is only flushed.
			if ( ( mode & 0x10 ) == 0 )
				out.close();
			else
				out.flush();
		} catch ( IOException e ) {
			// An earlier processing error wins over a close error.
			if ( thrown == null )
				thrown = e;
		}
		if ( thrown != null )
			throw thrown;
	}

	/**
	 * 单个字节先放入缓冲区,缓冲区满时再整体处理
	 */
	@Override
	public void write( int b ) throws IOException {
		if ( buffer == null )
			buffer = new byte[1024];
		// A full buffer is processed before the new byte is stored, so the 1025th byte sends a
		// 1024-byte chunk.
		if ( bufferCount >= buffer.length ) {
			encodeChunk( buffer, 0, bufferCount, false );
			bufferCount = 0;
		}
		buffer[bufferCount++] = (byte) b;
	}

	@Override
	public void write( byte[] input, int offset, int length )
			throws IOException {
		if ( length <= 0 )
			return;
		// Buffered single bytes go out first, keeping output in write order.
		flushBuffer();
		encodeChunk( input, offset, length, false );
	}
}

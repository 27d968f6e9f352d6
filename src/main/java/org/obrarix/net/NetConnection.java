package org.obrarix.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.obrarix.core.Logger;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.util.Base64Encoding;
import org.obrarix.util.CrossdomainPolicy;

public final class NetConnection {
	/** Number of bytes to buffer for incoming packets. */
	private static final int READBUFFER_SIZE = 1024;
	/** Number of bytes to buffer for outgoing packets. */
	private static final int SENDBUFFER_SIZE = 8192;
	
	/**
	 * Wraps one client socket. It frames the incoming base64 length header and buffers outgoing
	 * bytes until the selector reports the socket writable.
	 */
	private SocketChannel channel;
	private SelectionKey key;
	private boolean closed;
	private NetWorker worker;
	private ConnectionHandler handler;
	private int msgFullLength;
	private ByteBuffer readBuffer;
	private ByteBuffer sendBuffer;
	
	public NetConnection(SocketChannel channel) {
		this.channel = channel;
	}
	
	/**
	 * Closes the socket and unregisters this connection from the worker.
	 */
	public void closeSocket() {
		if (!closed) {
			closed = true;
			// The buffers are nulled once the connection is closed. A later send or onWrite then
			// reaches a null buffer instead of writing, and send logs that failure.
			readBuffer = sendBuffer = null;
			if (worker != null)
				worker.unregister(this);
			try {
				channel.close();
			} catch (IOException ex) {
				Logger.getInstance().error("NetConnection", "Failed to close socket.", ex);
			}
		}
	}
	
	/**
	 * Closes the connection and notifies the connection handler.
	 */
	public void close(String reason) {
		closeSocket();
		if (handler != null)
			handler.onNetClose(reason);
	}
	
	/**
	 * Assigns a worker and starts handling the connection.
	 */
	public boolean assignWorker(NetWorker worker, Selector readSelector) {
		try {
			channel.configureBlocking(false);
			// The connection registers itself as the key attachment so the worker can find it from
			// the key. Write interest starts on, and the first onWrite turns it off when there is
			// nothing to send.
			key = channel.register(readSelector, SelectionKey.OP_READ | SelectionKey.OP_WRITE, this);
			readBuffer = ByteBuffer.allocateDirect(READBUFFER_SIZE);
			sendBuffer = ByteBuffer.allocateDirect(SENDBUFFER_SIZE);
		} catch (IOException ex) {
			return false;
		}
		
		this.worker = worker;
		return true;
	}
	
	/**
	 * Enqueues the packet data to be sent to the client.
	 */
	public void send(byte[] data) {
		try {
			if (key.isValid()) {
				// Sends can come from threads other than the selector's, so every access to the
				// buffer locks on it. A packet larger than the space left throws
				// BufferOverflowException, which is only logged and the packet is dropped.
				synchronized (sendBuffer) {
					sendBuffer.put(data);
					key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				}
			}
		} catch (Exception ex) {
			Logger.getInstance().error(handler, String.format("Error enqueing %d bytes of data for sending, packet too large?", data.length), ex);
		}
	}
	
	/**
	 * Called by the connection worker when the client can be written to.
	 * Connections with a full send buffer will have more data sent on the next selector update.
	 */
	public void onWrite() throws IOException {
		synchronized (sendBuffer) {
			// Write interest is dropped first and turned back on only if bytes remain, so the
			// selector stops waking for a socket with nothing queued.
			key.interestOps(SelectionKey.OP_READ);
			sendBuffer.flip();
			channel.write(sendBuffer);
			if (sendBuffer.hasRemaining()) {
				sendBuffer.compact();
				key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE); 
			} else {
				sendBuffer.clear();
			}
		}
	}
	
	/**
	 * Called by the connection worker when data has been read from the client.
	 */
	public boolean onRead() throws IOException {
		final int bytesRead = channel.read(readBuffer);
		if (bytesRead <= 0)
			return false;
		
		readBuffer.flip();
		while (readBuffer.hasRemaining()) {
			// A header is 3 bytes, '@' (64) followed by a base64 length. Any other first byte is
			// taken as a policy request and the rest of the read is discarded. Fewer than 3 bytes
			// available wait for the rest of the header.
			if (msgFullLength == 0) {
				if (readBuffer.remaining() < 3)
					break;
				final byte[] headerBytes = new byte[3];
				readBuffer.get(headerBytes);
				if (headerBytes[0] != 64) {
					Logger.getInstance().debug(handler, "requesting policy file");
					send(CrossdomainPolicy.getXml().getBytes());
					readBuffer.clear();
					return true;
				}
				
				msgFullLength = Base64Encoding.decodeInt(headerBytes);
				// A length above READBUFFER_SIZE could never fit in the buffer, so the connection
				// is refused rather than waiting forever.
				if (msgFullLength <= 0 || msgFullLength > READBUFFER_SIZE)
					return false;
			}
			
			if (readBuffer.remaining() >= msgFullLength) {
				final byte[] messageBytes = new byte[msgFullLength];
				readBuffer.get(messageBytes);
				msgFullLength = 0;
				final ClientMessage msg = new ClientMessage(messageBytes, messageBytes.length);
				handler.onNetNewMessage(msg);
			} else {
				// wait for the rest of the message body
				break;
			}
		}

		// A partial header or body is kept by compacting. Once the header is consumed, only the
		// body bytes stay buffered, and msgFullLength carries the expected size into the next read.
		if (!readBuffer.hasRemaining())
			readBuffer.clear();
		else
			readBuffer.compact();

		return true;
	}
	
	public String getIpAddress() {
		return channel.socket().getInetAddress().getHostAddress();
	}
	
	public boolean closed() {
		return closed;
	}
	
	public ConnectionHandler getHandler() {
		return handler;
	}
	
	public void setHandler(ConnectionHandler handler) {
		this.handler = handler;
	}
	
	public static interface ConnectionHandler {
		void onNetNewMessage(ClientMessage message);
		void onNetClose(String reason);
	}
}

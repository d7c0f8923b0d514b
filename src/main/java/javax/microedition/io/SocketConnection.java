package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection implements Connection {
    private Socket  socket;
    private int mode;

    public SocketConnection(String url, int mode) throws IOException {
        System.out.println("SocketConnection: " + url);
        this.mode = mode;
        int hostStart = url.indexOf("://") + 3;
        int portStart = url.lastIndexOf(":") + 1;
        String host = url.substring(hostStart, portStart - 1);
        int port = Integer.parseInt(url.substring(portStart));
        

        System.out.println("host:" + host);
        System.out.println("port:" + port);
        // 模拟器中本机地址映射到宿主机
        if (host.equals("localhost") || host.equals("127.0.0.1"))
            host = "10.0.2.2";

        this.socket = new Socket(host, port);
    }

    public SocketConnection(Socket socket) {
        this.socket = socket;
    }

    public final String getAddress() throws IOException {
        return this.socket.getInetAddress().getHostAddress();
    }

    public final String getLocalAddress() throws IOException {
        return this.socket.getLocalAddress().getHostAddress();
    }

    public final int getLocalPort() throws IOException {
        return this.socket.getLocalPort();
    }

    public final int getPort() throws IOException {
        return this.socket.getPort();
    }

    public final int getSocketOption(byte option)
            throws IllegalArgumentException, IOException {
        // Codes: 0 = TCP no-delay, 1 = linger, 2 = keep-alive, 3 = receive buffer, 4 = send
        // buffer. Boolean options come back as 1 or 0. Any other code throws
        // IllegalArgumentException.
        switch (option) {
            case 1:
                return this.socket.getSoLinger();
            case 0:
                return (this.socket.getTcpNoDelay() ? 1 : 0);
            case 3:
                return this.socket.getReceiveBufferSize();
            case 2:
                return (this.socket.getKeepAlive() ? 1 : 0);
            case 4:
                return this.socket.getSendBufferSize();
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void setSocketOption(byte option, int value)
            throws IllegalArgumentException, IOException {
        switch (option) {
            case 1:
                // A value of 0 turns linger off. Any other value turns it on with that value as
                // the linger time in seconds.
                this.socket.setSoLinger(value != 0, value);
                return;
            case 0:
                this.socket.setTcpNoDelay(value != 0);
                return;
            case 3:
                this.socket.setReceiveBufferSize(value);
                return;
            case 2:
                socket.setKeepAlive(value != 0);
                return;
            case 4:
                socket.setSendBufferSize(value);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void close() throws IOException {
        this.socket.close();
    }

    public final DataInputStream openDataInputStream() throws IOException {
        // Each call builds a new wrapper around the same underlying socket stream. Two wrappers
        // therefore share, and compete for, the same bytes.
        return new DataInputStream(openInputStream());
    }

    public final InputStream openInputStream() throws IOException {
        return this.socket.getInputStream();
    }

    public final DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    public final OutputStream openOutputStream() throws IOException {
        return this.socket.getOutputStream();
    }
}

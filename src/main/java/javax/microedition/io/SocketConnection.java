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

    public SocketConnection(String paramString, int mode) throws IOException {
        super();

        System.out.println("SocketConnection: " + paramString);
        this.mode = mode;
        int i = paramString.indexOf("://") + 3;
        int j = paramString.lastIndexOf(":") + 1;
        String str = paramString.substring(i, j - 1);
        int k = Integer.parseInt(paramString.substring(j));
        

        System.out.println("host:" + str);
        System.out.println("port:" + k);
        // 模拟器中本机地址映射到宿主机
        if (str.equals("localhost") || str.equals("127.0.0.1"))
            str = "10.0.2.2";

        this.socket = new Socket(str, k);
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

    public final int getSocketOption(byte paramByte)
            throws IllegalArgumentException, IOException {
        switch (paramByte) {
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

    public final void setSocketOption(byte paramByte, int paramInt)
            throws IllegalArgumentException, IOException {
        switch (paramByte) {
            case 1:
                this.socket.setSoLinger(paramInt != 0, paramInt);
                return;
            case 0:
                this.socket.setTcpNoDelay(paramInt != 0);
                return;
            case 3:
                this.socket.setReceiveBufferSize(paramInt);
                return;
            case 2:
                socket.setKeepAlive(paramInt != 0);
                return;
            case 4:
                socket.setSendBufferSize(paramInt);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void close() throws IOException {
        this.socket.close();
    }

    public final DataInputStream openDataInputStream() throws IOException {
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

package com.bravonor.adsdk.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 这个抽象类是一个base的编码类，它提供了将一串二进制流转换成字符串的
 * 能力。子类可以覆盖前缀和后缀方法，在编码内容前后写入额外内容。
 */

public abstract class BaseEncoder {

    /**
     * 编码过程中用于输出的流
     */
    protected PrintStream printStream;

    /**
     * 设置编码输出流
     * @param outputStream the output stream
     * @throws IOException
     */
    protected void setOutput(OutputStream outputStream) throws IOException {
        // Each encodeStream call replaces printStream, so newLine writes to the stream given to
        // the latest encodeStream call.
        printStream = new PrintStream(outputStream);
    }


    /**
     * 每一行输出结尾的换行符
     * @param outputStream
     * @throws IOException
     */
    protected void newLine(OutputStream outputStream) throws IOException {
        // The outputStream argument is ignored; the line break goes to printStream, which
        // setOutput must have set first.
        printStream.println();
    }


    /**
     * 返回每次原子编码处理的字节数
     * @return
     */
    protected abstract int getBytesPerAtom();


    /**
     * 返回每一行编码处理的字节数
     * @return
     */
    protected abstract int getBytesPerLine();


    /**
     * 这个方法会在每一行buffer编码之前进行调用
     * 子类可以进行覆盖它
     *
     * @param outputStream 定义的输出流去写入编码文件
     * @param length       the number of bytes in the buffer
     * @throws IOException
     */
    protected void encodeBufferPrefix(OutputStream outputStream, int length) throws java.io.IOException {

    }


    /**
     * 这个方法会在全部编码结束之后进行调用
     * 子类可以进行覆盖它
     *
     * @param outputStream 定义的输出流去写入编码文件
     * @throws IOException
     */
    protected void encodeBufferSuffix(OutputStream outputStream) throws java.io.IOException {

    }


    /**
     * 编码一个buffer中的字节到流里面
     * 子类必须要覆盖它这个方法
     *
     * @param outputStream 编码内容写入的输出流
     * @param buffer    编码的buffer
     * @param offset    buffer编码开始的偏移量
     * @param length    要编码的字节数
     * @throws IOException
     */
    protected abstract void encodeAtom(OutputStream outputStream, byte[] buffer, int offset, int length) throws java.io.IOException;


    /**
     * 从输入流读取到buffer中
     *
     * @param inputStream 要从哪个流中读取
     * @param buffer   读取写入的buffer
     * @return 读取到buffer的总长度，如果读取了buffer的最大值，则缓冲区读取结束
     * @throws IOException
     */
    protected int readBlock(InputStream inputStream, byte[] buffer) throws IOException {
        // This reads one byte at a time until the buffer is full or the stream ends. A return
        // shorter than buffer.length means end of stream was reached.
        int index;
        for (index = 0; index < buffer.length; index++) {
            int value = inputStream.read();
            if (value == -1) {
                return index;
            }
            buffer[index] = (byte) value;
        }
        return buffer.length;
    }


    /**
     * 将输入流编码，并且将输出编码写到输出流
     *
     * @param inputStream 需要编码的流
     * @param outputStream 写入编码数据的流
     * @throws IOException
     */
    public void encodeStream(InputStream inputStream, OutputStream outputStream) throws java.io.IOException {
        int bytesRead;

        // One line is at most getBytesPerLine bytes; that value must be positive, or no data is
        // ever read and the output is empty.
        byte[] buf = new byte[this.getBytesPerLine()];
        setOutput(outputStream);
        while (true) {
            bytesRead = this.readBlock(inputStream, buf);
            // Empty input produces no prefix and no atoms, only the suffix.
            if (bytesRead == 0) {
                break;
            }

            this.encodeBufferPrefix(outputStream, bytesRead);
            for (int index = 0; index < bytesRead; index += this.getBytesPerAtom()) {
                // Whole atoms are encoded at full size; only the last atom of a short line gets
                // fewer bytes. For example, with 3 bytes per atom and 10 bytes read, atoms start
                // at 0, 3 and 6 with length 3, and the one at 9 has length 1.
                if (index + this.getBytesPerAtom() <= bytesRead) {
                    this.encodeAtom(outputStream, buf, index, this.getBytesPerAtom());
                } else {
                    this.encodeAtom(outputStream, buf, index, bytesRead - index);
                }
            }
            // A short line can only be the last one, so it ends the loop without a trailing
            // newline. Input that is an exact multiple of the line size still gets a newline after
            // its last full line, followed by one more read that returns 0.
            if (bytesRead < this.getBytesPerLine()) {
                break;
            }
            this.newLine(outputStream);
        }
        this.encodeBufferSuffix(outputStream);
    }


    /**
     * 将字节数组编码成为一个字符串
     *
     * @param bytes 编码的字节数组
     * @return 包含base编码的字符串
     *
     */
    public String encode(byte[] bytes) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);

        try {
            this.encodeStream(inputStream, outputStream);
            // ISO-8859-1 maps each output byte to one char, so the bytes come back into the String
            // unchanged.
            return outputStream.toString("8859_1");
        } catch (Exception e) {
            // Any failure is rethrown as an Error, not an IOException, so callers of encode do not
            // need a checked-exception handler.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
}

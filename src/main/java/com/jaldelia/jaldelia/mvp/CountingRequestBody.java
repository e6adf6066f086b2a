/*
 * Wraps an OkHttp request body so an upload can report its progress. Content type and length come
 * from the wrapped body. writeTo sends the wrapped body's bytes through a counting sink, which
 * calls the listener after each write with the bytes so far, the total length and the uuid given
 * at construction.
 */
package com.jaldelia.jaldelia.mvp;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public  class CountingRequestBody extends RequestBody {


    private final RequestBody delegate;  //实际的待包装请求体
    private final ProgressListener listener; //进度回调接口
    /**
     * Passed unchanged to every progress callback so the listener can tell which upload the
     * numbers belong to.
     */
    private final String uuid;

    public CountingRequestBody(RequestBody delegate, ProgressListener listener, String uuid) {
        Log.i("TAG", "CountingRequestBody: CountingRequestBody");
        this.delegate = delegate;
        this.listener = listener;
        this.uuid = uuid;
    }




    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.i("TAG", "CountingRequestBody: writeTo");
        // Wrapping order: the caller's sink, then the counting ForwardingSink, then a new buffer
        // that the delegate writes into. The counter only sees bytes when this buffer passes them
        // down.
        BufferedSink bufferedSink = Okio.buffer(sink(sink));

        try {
            delegate.writeTo(bufferedSink);
        } finally {
            //必须调用flush，否则最后一部分数据可能不会被写入
            //在上面delegate.writeTo(bufferedSink) 其内部会对传进去的sink层层包装
            //其实写操作是由最底层的sink来完成，这也就能解释为什么必须调用其最外层包装类bufferedSink的flush()
            //其实最底层的sink来完成操作是不依赖外层的sink来flush的，
            //而bufferedSink也必须依赖delegate.writeTo(bufferedSink) 并调用过其write方法后，自己调用flush才有意义
            //其bufferedSink在底层完成对传入数据的处理后，最后就只剩自身的flush操作了
            //因为RealBufferedSink的flush()内部也会判断其内存缓冲区是否有数据，也就是判断数据的write的过程是否还未被处理
            bufferedSink.flush();
        }
    }

    /**
     * 创建自定义的sink来实现写入进度的监听
     * 这里的ForwardingSink是Okio中的，用于对所给的sink进行包装
     * 最底层sink的按下面的顺序写包装 最简单的sink可能是Okio.sink(file) 由于file是File，所以不用梭操作，其本身就有sink
     * Okio.sink() -> new ForwardingSink()(覆盖其中的write自己实现上传流程) ->Okio.buffer() - > body.writeTo()
     */
    private Sink sink(BufferedSink sink) {
        return new ForwardingSink(sink) {
            // The counter lives in the sink built for this call, so a repeated writeTo starts
            // counting again from zero.
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                //当前写入字节数
                bytesWritten += byteCount;
                //回调进度，总字节长度取自contentLength()
                listener.onProgress(bytesWritten, contentLength(),uuid);
            }
        };
    }

}

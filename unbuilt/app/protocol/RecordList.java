/*
 * A protocol-buffer message with one repeated field, number 1, holding Item messages. The parsing
 * constructor reads tags until the input ends or the group closes, collects the items and keeps
 * every other field in unknownFields. Serialization caches its size, writes each item and then the
 * raw unknown bytes. Builder merges lists copy-on-write, and bit 1 of bitField0 records whether it
 * owns a mutable list.
 */
package app.protocol;

import app.runtime.AbstractMessage;
import app.runtime.AbstractMessageLite;
import app.runtime.AbstractParser;
import app.runtime.CodedInputStream;
import app.runtime.CodedOutputStream;
import app.runtime.ExtensionRegistryLite;
import app.runtime.InvalidProtocolBufferException;
import app.runtime.Message;
import app.runtime.MessageOrBuilder;
import app.runtime.Parser;
import app.runtime.UninitializedMessageException;
import app.runtime.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordList extends
        AbstractMessage implements
        MessageOrBuilder {
    public static final RecordList DEFAULT_INSTANCE;
    /**
     * Returns the message from the parsing constructor without checking that it is initialized.
     */
    public static Parser<RecordList> PARSER = new AbstractParser<RecordList>() {
        @Override
        public Object parsePartialFrom(CodedInputStream codedInputStream,
                                       ExtensionRegistryLite extensionRegistryLite)
                throws
                InvalidProtocolBufferException {
            return new RecordList(codedInputStream, extensionRegistryLite);
        }
    };
    /**
     * Empty by default. It is made unmodifiable after parsing, and after buildPartial when the
     * builder owned a copy.
     */
    public List<Item> items;
    /**
     * Cache for isInitialized: -1 not yet computed, 1 initialized, 0 not initialized.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached byte size, where -1 means not yet computed.
     */
    public int memoizedSerializedSize;
    public final UnknownFieldSet unknownFields;

    public RecordList(CodedInputStream codedInputStream,
                      ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.items = Collections.emptyList();
        boolean done = false;
        // Bit 1 is set once items is a fresh ArrayList created by this constructor, so it is
        // created only once.
        int mutableBitField0 = 0;

        UnknownFieldSet.Builder newBuilder = new UnknownFieldSet.Builder();
        // Skipped fields are copied through this stream into newBuilder, which keeps them for
        // later serialization.
        CodedOutputStream newInstance = CodedOutputStream.newInstance(newBuilder, 1);
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int readTag = codedInputStream.readTag();
                if (readTag != 0) {
                    // Tag 10 is (1 << 3) | 2, meaning field 1 with length-delimited wire type.
                    if (readTag == 10) {
                        if ((mutableBitField0 & 1) != 1) {
                            this.items = new ArrayList<>();
                            mutableBitField0 |= 1;
                        }
                        this.items.add(codedInputStream.readMessage(Item.PARSER,
                                extensionRegistryLite));
                        continue;
                    }
                    // skipField copies the unknown field and returns true; it returns false on an
                    // end-group tag, which stops parsing.
                    if (codedInputStream.skipField(readTag, newInstance)) {
                        continue;
                    }
                }
                done = true;
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly built message lets Builder.mergeFromStream keep the items read
            // before the error.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e2) {
            // Other I/O errors are wrapped so callers see a single exception type that still
            // carries the partial message.
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(
                    e2.getMessage());
            invalidProtocolBufferException.unfinishedMessage = this;
            throw invalidProtocolBufferException;
        } finally {
            // This runs in finally, so even a failed parse leaves items read-only.
            if ((mutableBitField0 & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
            }
            try {
                // Flushing moves the buffered skipped bytes into newBuilder before it is built. A
                // flush error is ignored, so the final unknownFields field is still assigned.
                newInstance.flush();
            } catch (IOException e3) {
            } finally {
                this.unknownFields = newBuilder.build();
            }
        }
    }

    /**
     * items stays null here; buildPartial assigns it right after construction.
     */
    public RecordList(AbstractMessage.Builder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public RecordList() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // With no required fields, the first call caches 1 and returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public final Message.Builder toBuilder() {
        Builder builder = new Builder();
        // The new builder shares this message's list until it adds to it.
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int itemsSize = 0;
        for (int i = 0; i < this.items.size(); i++) {
            // Each item costs its tag, a length prefix and its body; a 3-byte item gives 1 + 1 + 3
            // = 5 bytes.
            itemsSize += CodedOutputStream.computeMessageSize(1, this.items.get(i));
        }

        int size = itemsSize + this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // Sizes are computed and cached first, because writeMessage writes a length prefix before
        // each item.
        getSerializedSize();
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.writeMessage(1, this.items.get(i));
        }

        // Unknown fields go after the known items, so data that was skipped while parsing survives
        // a round trip.
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    static {
        RecordList recordList = new RecordList();
        DEFAULT_INSTANCE = recordList;
        // The no-argument constructor leaves items null, so the default instance sets an empty
        // list here.
        recordList.items = Collections.emptyList();
    }

    public static final class Builder extends AbstractMessage.Builder implements MessageOrBuilder {
        /**
         * Bit 1 set means items is this builder's own ArrayList and can be added to in place.
         */
        public int bitField0;
        public List<Item> items = Collections.emptyList();

        @Override
        public final Message build() {
            RecordList buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw new UninitializedMessageException();
        }

        public final RecordList buildPartial() {
            RecordList recordList = new RecordList((AbstractMessage.Builder) this);
            if ((this.bitField0 & 1) == 1) {
                // Freezing hands the list over to the message, and clearing bit 1 makes the next
                // merge copy the list before adding, so the built message never changes.
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= -2;
            }
            recordList.items = this.items;
            return recordList;
        }

        @Override
        public final Object clone() {
            Builder builder = new Builder();
            // buildPartial freezes this builder's list, and the clone shares it until one side
            // adds and copies.
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public final AbstractMessage.Builder cloneBuilder() {
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public final Message.Builder mergeFrom(CodedInputStream codedInputStream,
                                               ExtensionRegistryLite extensionRegistryLite) throws
                InvalidProtocolBufferException {
            mergeFromStream(codedInputStream, extensionRegistryLite);
            return this;
        }

        @Override
        public final AbstractMessageLite.Builder mergeFromLite(CodedInputStream codedInputStream,
                                                               ExtensionRegistryLite extensionRegistryLite) throws
                InvalidProtocolBufferException {
            mergeFromStream(codedInputStream, extensionRegistryLite);
            return this;
        }

        public final void mergeFromStream(CodedInputStream codedInputStream,
                                          ExtensionRegistryLite extensionRegistryLite) throws
                InvalidProtocolBufferException {
            RecordList recordList = null;
            RecordList recordList2;
            try {
                try {
                    RecordList.PARSER.getClass();
                    recordList2 = new RecordList(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps the partly parsed message carried by the exception.
                    recordList = (RecordList) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable th) {
                // Keep whatever was parsed before the failure
                if (recordList != null) {
                    // Items read before the failure are merged, so the builder holds them when the
                    // exception propagates.
                    mergeFrom(recordList);
                }
                throw th;
            }
            mergeFrom(recordList2);
        }

        @Override
        public final AbstractMessage.Builder mergeFrom(AbstractMessage abstractMessage) {
            mergeFrom((RecordList) abstractMessage);
            return this;
        }

        public final void mergeFrom(RecordList recordList) {
            // Merging the default instance changes nothing.
            if (recordList != RecordList.DEFAULT_INSTANCE) {
                if (!recordList.items.isEmpty()) {
                    // An empty builder takes the other list by reference and clears bit 1. For
                    // example, merging [a, b] shares that list, and then merging [c] copies it to
                    // a new ArrayList and gives [a, b, c].
                    if (this.items.isEmpty()) {
                        this.items = recordList.items;
                        this.bitField0 &= -2;
                    } else {
                        if ((this.bitField0 & 1) != 1) {
                            this.items = new ArrayList<>(this.items);
                            this.bitField0 |= 1;
                        }
                        this.items.addAll(recordList.items);
                    }
                }
                this.unknownFields = this.unknownFields.merge(recordList.unknownFields);
            }
        }
    }
}

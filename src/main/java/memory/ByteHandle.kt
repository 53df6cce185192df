package memory

interface ByteHandle

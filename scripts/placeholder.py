#!/usr/bin/env python3
"""Writes a placeholder image: a PNG of one solid colour.  placeholder.py FILE RRGGBB [WIDTH HEIGHT]"""
import struct, sys, zlib


def png(path, rgb, w=32, h=32):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    size = [int(n) for n in sys.argv[3:5]] or [32, 32]
    png(sys.argv[1], bytes.fromhex(sys.argv[2]), *size)

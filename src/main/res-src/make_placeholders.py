#!/usr/bin/env python3
"""Placeholder art for the drawables the code names (no original art is in the tree).

Each name gets a 48x48 PNG of one solid colour, written to src/main/res/drawable/NAME.png.
Colours follow the name so that pairs the code swaps between look different:
selected/checked -> orange, unselected/unchecked/normal -> grey, failed/miss -> red,
success/finish -> green, running/later/waiting -> blue, female -> pink, male -> blue; others a
colour picked from the name. Usage: python3 make_placeholders.py NAME...  (or names on stdin).
"""
import os, struct, sys, zlib, hashlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res', 'drawable')
RULES = [
    (('unselect', 'uncheck', 'unselected', 'normal', 'noclick', 'not_', 'notin'), (0xBB, 0xBB, 0xBB)),
    (('failed', 'miss', 'delete', 'reduce'), (0xE5, 0x39, 0x35)),
    (('success', 'finish', 'already', 'mutual'), (0x43, 0xA0, 0x47)),
    (('excuting', 'later', 'waiting', 'downloading', 'continue'), (0x1E, 0x88, 0xE5)),
    (('female',), (0xF0, 0x62, 0x92)),
    (('male',), (0x1E, 0x88, 0xE5)),
    (('select', 'check', 'press', 'current', 'highlight', 'orange'), (0xFF, 0x66, 0x00)),
    (('gray', 'grey', 'default'), (0xCC, 0xCC, 0xCC)),
]
PALETTE = [(0x8E, 0x24, 0xAA), (0x00, 0x89, 0x7B), (0x6D, 0x4C, 0x41), (0x39, 0x49, 0xAB), (0xF9, 0xA8, 0x25),
           (0x54, 0x6E, 0x7A), (0xD8, 0x1B, 0x60), (0x7C, 0xB3, 0x42), (0x00, 0xAC, 0xC1), (0x5E, 0x35, 0xB1)]


def colour(name):
    for words, rgb in RULES:
        if any(w in name for w in words):
            return rgb
    return PALETTE[int(hashlib.md5(name.encode()).hexdigest(), 16) % len(PALETTE)]


def png(w, h, rgb):
    def chunk(kind, data):
        c = kind + data
        return struct.pack('>I', len(data)) + c + struct.pack('>I', zlib.crc32(c) & 0xffffffff)
    row = b'\x00' + bytes(rgb) * w
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h, 9)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    names = sys.argv[1:] or sys.stdin.read().split()
    os.makedirs(RES, exist_ok=True)
    for n in names:
        with open(os.path.join(RES, n + '.png'), 'wb') as f:
            f.write(png(48, 48, colour(n)))
    print(len(names), 'placeholders in', os.path.normpath(RES))

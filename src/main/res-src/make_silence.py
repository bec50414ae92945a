#!/usr/bin/env python3
"""Background music placeholders for R.raw (widget/AudioControl): one second of silence each,
as 8 kHz mono 8-bit WAV, written to src/main/res/raw/NAME.wav.
Usage: python3 make_silence.py NAME..."""
import os, sys, wave

RAW = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res', 'raw')
os.makedirs(RAW, exist_ok=True)
for name in sys.argv[1:]:
    w = wave.open(os.path.join(RAW, name + '.wav'), 'wb')
    w.setnchannels(1)
    w.setsampwidth(1)
    w.setframerate(8000)
    w.writeframes(b'\x80' * 8000)
    w.close()
print(len(sys.argv) - 1, 'silent clips in', os.path.normpath(RAW))

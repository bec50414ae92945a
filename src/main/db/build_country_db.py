#!/usr/bin/env python3
"""Builds src/main/assets/country.db3 from country.sql (next to this script)."""
import os, sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets', 'country.db3')
os.makedirs(os.path.dirname(OUT), exist_ok=True)
if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
with open(os.path.join(HERE, 'country.sql'), encoding='utf-8') as f:
    db.executescript(f.read())
db.commit()
db.execute('VACUUM')
db.close()
print('wrote', os.path.normpath(OUT))

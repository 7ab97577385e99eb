#!/usr/bin/env python3
"""Writes aapt's id pins from the app's R.java (the ids the code was built with).

usage: pins.py R.java RES_DIR
- values/r_ids.xml declares every R.id name, so each id exists with R.java's value;
- values/public.xml pins every resource of R.java that RES_DIR holds to R.java's value.
"""
import os, re, sys
from xml.etree import ElementTree

r_java, res = sys.argv[1], sys.argv[2]
r = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public\s+(?:static\s+final|final\s+static)\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and kind != 'styleable':
        r.setdefault(kind, {})[m.group(1)] = '0x%08x' % int(m.group(2), 0)

present = {}   # type -> {R name: resource name}
def have(kind, name):
    present.setdefault(kind, {})[name.replace('.', '_')] = name

VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'declare-styleable': None}
for folder in os.listdir(res):
    base = folder.split('-')[0]
    path = os.path.join(res, folder)
    if base == 'values':
        for f in os.listdir(path):
            if not f.endswith('.xml') or f in ('public.xml', 'r_ids.xml'):
                continue
            for el in ElementTree.parse(os.path.join(path, f)).getroot():
                name = el.get('name')
                if not name:
                    continue
                if el.tag == 'item':
                    have(el.get('type'), name)
                elif el.tag == 'declare-styleable':
                    for attr in el.iter('attr'):
                        if ':' not in attr.get('name'):
                            have('attr', attr.get('name'))
                else:
                    have(VALUE_TAGS.get(el.tag, el.tag), name)
    else:
        for f in os.listdir(path):
            have(base, f.split('.')[0])

ids = sorted(r.get('id', {}))
with open(os.path.join(res, 'values', 'r_ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in ids:
        out.write(f'    <item type="id" name="{name}"/>\n')
    out.write('</resources>\n')
    have_ids = present.setdefault('id', {})
    for name in ids:
        have_ids[name] = name

with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, names in sorted(r.items()):
        for rname, value in sorted(names.items()):
            name = present.get(kind, {}).get(rname)
            if name:
                out.write(f'    <public type="{kind}" name="{name}" id="{value}"/>\n')
    out.write('</resources>\n')

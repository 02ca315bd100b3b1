#!/usr/bin/env python3
"""Writes res/values/ids.xml and res/values/public.xml from R.java, so that aapt gives every
resource that res/ defines the number src/main/java/com/fenmenix/gameBao/R.java already has."""
import os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "res")
rjava = open(os.path.join(root, "src/main/java/com/fenmenix/gameBao/R.java"), encoding="utf-8").read()

ids = {}  # (type, name) -> id
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    rtype = block.group(1)
    if rtype == "styleable":
        continue
    for m in re.finditer(r"public static final int (\w+)=(0x[0-9a-f]+);", block.group(2)):
        ids[(rtype, m.group(1))] = m.group(2)

defined = {}  # (type, R name) -> xml name
value_tags = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "array": "array", "integer-array": "array", "attr": "attr",
              "drawable": "drawable", "integer": "integer", "bool": "bool"}
for folder in sorted(os.listdir(res)):
    path = os.path.join(res, folder)
    rtype = folder.split("-")[0]
    for f in sorted(os.listdir(path)):
        if f in ("public.xml", "ids.xml"):
            continue
        if rtype != "values":
            name = f.split(".")[0]
            defined[(rtype, name)] = name
            continue
        text = open(os.path.join(path, f), encoding="utf-8").read()
        for m in re.finditer(r"<(string-array|integer-array|[a-z]+)\s+name=\"([^\"]+)\"", text):
            tag, name = m.group(1), m.group(2)
            if tag == "item":
                t = re.search(r"type=\"(\w+)\"", text[m.start():text.find(">", m.start())])
                tag = t.group(1) if t else None
            if tag in value_tags and not name.startswith("android:"):
                defined[(value_tags[tag], name.replace(".", "_"))] = name

unknown = sorted(k for k in defined if k not in ids)
if unknown:
    sys.exit("res/ defines names that R.java lacks: %s" % unknown)

id_names = sorted(n for (t, n) in ids if t == "id")
with open(os.path.join(res, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in id_names:
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write("</resources>\n")
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    rows = [("id", n, n) for n in id_names] + [(t, n, x) for (t, n), x in defined.items()]
    for t, n, x in sorted(rows, key=lambda r: ids[(r[0], r[1])]):
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (t, x, ids[(t, n)]))
    out.write("</resources>\n")

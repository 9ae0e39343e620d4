#!/usr/bin/env python3
"""Put back the R.styleable entries of platform attributes that aapt dropped.
aapt links against Debian's framework-res.apk (API 29), so the libraries' styleables lose the
android: attributes added later (android:lStar...), while the libraries' bytecode still reads
R.styleable.X_android_lStar. Each library's R.txt gives those attributes' ids: add them to the
generated arrays (sorted by id, as aapt sorts them) and renumber the index fields.
usage: fix-r.py R_SOURCE_DIR AAR_DIR..."""
import os, re, sys

rdir, aars = sys.argv[1], sys.argv[2:]
wanted = {}                                  # styleable -> {field: attr id}
for d in aars:
    rtxt = os.path.join(d, "R.txt")
    if not os.path.exists(rtxt):
        continue
    arrays, fields = {}, []
    for line in open(rtxt):
        p = line.split()
        if len(p) > 3 and p[0] == "int[]" and p[1] == "styleable":
            arrays[p[2]] = [int(x.strip("{},"), 16) for x in p[4:-1] if x.strip("{},")]
        elif len(p) == 4 and p[0] == "int" and p[1] == "styleable" and "_android_" in p[2]:
            fields.append((p[2], int(p[3])))
    for name, idx in fields:
        sty = next((s for s in arrays if name.startswith(s + "_android_")
                    and name[len(s) + 9:].isidentifier()), None)
        if sty is not None and idx < len(arrays[sty]):
            wanted.setdefault(sty, {})[name] = arrays[sty][idx]

ARRAY = re.compile(r"(public static final int\[\] (\w+) = \{)([^}]*)(\};)")
fixed = 0
for root, _, files in os.walk(rdir):
    for f in files:
        if f != "R.java":
            continue
        path = os.path.join(root, f)
        src = open(path).read()
        changed = False
        for m in list(ARRAY.finditer(src)):
            sty = m.group(2)
            if sty not in wanted:
                continue
            ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(3))]
            idx_fields = {n: int(v) for n, v in re.findall(
                r"public static final int (" + re.escape(sty) + r"_\w+) = (\d+);", src)}
            have = {n: ids[i] for n, i in idx_fields.items() if i < len(ids)}
            missing = {n: a for n, a in wanted[sty].items() if n not in have}
            if not missing:
                continue
            have.update(missing)
            order = sorted(set(have.values()) | set(ids))
            block = m.group(1) + "\n            " + ", ".join(f"0x{i:08x}" for i in order) + "\n        " + m.group(4)
            src = src.replace(m.group(0), block, 1)
            for n, a in have.items():
                line = f"public static final int {n} = {order.index(a)};"
                if n in idx_fields:
                    src = re.sub(r"public static final int " + re.escape(n) + r" = \d+;", line, src, 1)
                else:
                    src = src.replace(block, block + "\n        " + line, 1)
            changed = True
            fixed += len(missing)
        if changed:
            open(path, "w").write(src)
print(f"fix-r: {fixed} styleable entries of newer platform attributes put back")

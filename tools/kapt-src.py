#!/usr/bin/env python3
"""Copy the source tree into the build, leaving out the files listed in EXCLUDED (they don't compile
yet), then copy that for kapt, leaving out the shipped copies of Hilt/Dagger-generated files (the
processor would otherwise fail with 'Attempt to recreate a file for type ...').
usage: kapt-src.py SRC EXCLUDED MAIN_DEST KAPT_DEST KAPT_EXCLUDED_LIST"""
import os, re, shutil, sys

GENERATED = re.compile(
    r"(_\w*Factory|_MembersInjector|_GeneratedInjector|_ComponentTreeDeps|_HiltComponents\w*"
    r"|_HiltModules\w*|_LazyMapKey)\.java$|^Hilt_\w+\.java$|^Dagger\w+\.java$")

src, excluded_list, main_dest, kapt_dest, listing = sys.argv[1:6]
left_out = set()
for line in open(excluded_list):
    line = line.split("#")[0].strip()
    if line:
        left_out.add(os.path.relpath(line, src))
generated, n = [], 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in left_out:
            continue
        n += 1
        for dest in (main_dest, kapt_dest):
            if dest == kapt_dest and f.endswith(".java") and GENERATED.search(f):
                generated.append(rel)
                continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dest, rel))
with open(listing, "w") as out:
    out.write("".join(x + "\n" for x in sorted(generated)))
print(f"kapt-src: {n} source files in the build, {len(left_out)} left out (excluded-sources.txt); "
      f"{len(generated)} shipped generated files left out of kapt's copy")
